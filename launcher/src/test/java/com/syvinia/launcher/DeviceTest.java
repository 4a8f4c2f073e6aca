/*
 * Drives the device plug-in end to end inside a running framework. A local CoAP server on PORT
 * answers the gateway as the device, while each test calls the gateway's CoAP server or posts to
 * its topics and then polls for the outcome. The tests poll two things: events in the shared
 * EVENTS list, turned into JSON and matched against substring fragments built with q, and the
 * request bodies the device server recorded per path in RECEIVED. REPLIES and RECEIVED outlive
 * single tests, so each test sets the replies it relies on, clears the paths it checks and takes
 * EVENTS.size() before acting.
 */
package com.syvinia.launcher;

import com.google.gson.Gson;
import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.eclipse.californium.core.server.resources.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The device plug-in's jobs: a device on this machine (a CoAP server on {@link #PORT}, given as ip:port in its boot
 * message) talks to the gateway's CoAP server on 5683 and answers the gateway's calls; events are posted as the
 * bridge posts them (one property per field) and the replies/reports are read from .../queue/result and .../action.
 */
class DeviceTest {

    /**
     * Topic prefix shared by the queue topics and by the plug-in's own event topics below.
     */
    static final String IOT = "com/syvinia/osgi/plugin/iot/";
    /**
     * Topic of reports that carry an action name; RESULT carries the replies to queued operations,
     * matched by messageId.
     */
    static final String ACTION = IOT + "queue/action";
    static final String RESULT = IOT + "queue/result";
    /**
     * Port of the device's CoAP server; DEVICE is sent as ipAddress in boot messages so the
     * gateway calls back here.
     */
    static final int PORT = 56830;
    static final String DEVICE = "127.0.0.1:" + PORT;
    /** the one AP (type 30103, in default.conf.json's apType) */
    static final String AP = "0a1b2c3d4e01";
    /**
     * Symbolic name of the device bundle, checked as active at start and stopped and restarted in
     * the restart test.
     */
    static final String BSN = "com.syvinia.osgi.plugin.iot.device";
    static final Gson GSON = new Gson();
    /**
     * Events recorded on the gateway side; tests note its size before acting and skip that many
     * entries, so only later events can match.
     */
    static final List<Event> EVENTS = Gateway.EVENTS;
    /** what the device answers per path (default {"respCode":1}) and what it received */
    static final Map<String, String> REPLIES = new ConcurrentHashMap<>();
    /**
     * Maps a path to request bodies in arrival order; the list is copy-on-write because the server
     * thread appends while received streams it.
     */
    static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();

    @BeforeAll
    static void started() throws Exception {
        // Uses the built-in defaults without a properties file, as DefaultCoapManager does for the
        // gateway.
        NetworkConfig.setStandard(NetworkConfig.createStandardWithoutFile());
        CoapServer device = new CoapServer(PORT);
        for (String path : new String[]{"device/command/control", "device/command/data", "device/command/unbind", "qlink/netinfo",
                "apdevice/control/WiFiParameterSync", "apdevice/control/WiFiSwitch", "apdevice/query/ApConfigInfo"}) {
            Resource parent = device.getRoot();
            for (String name : path.split("/")) {
                Resource child = parent.getChild(name);
                if (child == null) {
                    parent.add(child = new CoapResource(name) {
                        @Override
                        public void handleGET(CoapExchange exchange) {
                            answer(exchange);
                        }

                        @Override
                        public void handlePOST(CoapExchange exchange) {
                            answer(exchange);
                        }
                    });
                }
                parent = child;
            }
        }
        device.start();
        // The Radios list reports 2.4G disabled and 5G enabled, and the one 2.4G configuration is
        // AP-2.4G with ap-pass. changeWifiStatus expects 0.0 and 1.0 from this reply, and the
        // networking.publish and networking.wifi checks expect these credentials.
        REPLIES.put("apdevice/query/ApConfigInfo", j("respCode", 1, "data", map(
                "Radios", Arrays.asList(map("Radio", "2.4G", "Enable", 0), map("Radio", "5G", "Enable", 1)),
                "Configurations", Collections.singletonList(map("Radio", "2.4G", "Index", 1, "Enable", 1, "SSID", "AP-2.4G", "Pwd", "ap-pass")))));
        assertEquals(Bundle.ACTIVE, Gateway.bundle(BSN).getState());
        // The gateway's CoAP server may not be up yet. String.valueOf turns a timed-out null into
        // "null", which lacks the expected text, so polling goes on for up to 60 s.
        until(60000, () -> Stream.of(String.valueOf(coap("qlink/test", null))), "this is test method");
    }

    /**
     * Records the body before responding, so once the gateway holds the reply, received can
     * already find the request.
     */
    static void answer(CoapExchange exchange) {
        String path = exchange.getRequestOptions().getUriPathString();
        RECEIVED.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(exchange.getRequestText());
        exchange.respond(REPLIES.getOrDefault(path, "{\"respCode\":1}"));
    }

    /**
     * Turns alternating keys and values into an ordered map: map("a", 1, "b", 2) gives
     * {"a":1,"b":2} in that order. Keys must be Strings and the argument count even, or a cast or
     * index exception ends the test.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * JSON text of such a map; Gson writes numbers as numbers, so j("messageId", 501L) gives
     * {"messageId":501}.
     */
    static String j(Object... keyValues) {
        return GSON.toJson(map(keyValues));
    }

    /**
     * A one-element parameter list; with a null value, paramValue is left out, so params("temp",
     * null) gives [{"paramCode":"temp"}], the form that queries use.
     */
    static List<Map<String, Object>> params(String code, String value) {
        return Collections.singletonList(value == null ? map("paramCode", code) : map("paramCode", code, "paramValue", value));
    }

    /**
     * The gateway's answer to a POST (a GET when json is null) on its CoAP server.
     */
    static String coap(String path, String json) throws Exception {
        CoapClient client = new CoapClient("coap://127.0.0.1:5683/" + path);
        // Waits at most 10 s; on a timeout the client returns null, and so does coap.
        client.setTimeout(10000L);
        try {
            CoapResponse response = json == null ? client.get() : client.post(json, MediaTypeRegistry.APPLICATION_JSON);
            return response == null ? null : response.getResponseText();
        } finally {
            // Shut down in every case, so no call leaves a client running.
            client.shutdown();
        }
    }

    /**
     * Checks every part separately, so the order of the parts in the text does not matter; a null
     * text fails with "null lacks ...".
     */
    static void has(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text != null && text.contains(part), text + " lacks " + part);
        }
    }

    /**
     * Works like a Supplier of candidate strings but may throw, so coap and wlan calls can be
     * polled.
     */
    interface Candidates {
        Stream<String> get() throws Exception;
    }

    /**
     * The first candidate that holds every part, waiting up to the timeout.
     */
    static String until(long timeoutMillis, Candidates candidates, String... parts) throws Exception {
        // Polls every 100 ms until the deadline and fetches the candidates afresh each round. The
        // do-while checks at least once, even with a zero timeout, and a 20000 ms wait makes about
        // 200 attempts before the AssertionError.
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            String found = candidates.get().filter(c -> Stream.of(parts).allMatch(c::contains)).findFirst().orElse(null);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("nothing with " + Arrays.toString(parts));
    }

    /**
     * The JSON of the first event on the topic, recorded from index from on, holding every part.
     */
    static String await(long timeoutMillis, String topic, int from, String... parts) throws Exception {
        // Skips the first from events, renders each remaining event on the topic with json and
        // matches it as text.
        return until(timeoutMillis, () -> EVENTS.stream().skip(from).filter(e -> e.getTopic().equals(topic)).map(DeviceTest::json), parts);
    }

    static String await(String topic, int from, String... parts) throws Exception {
        // Default wait of 20 s.
        return await(20000, topic, from, parts);
    }

    /**
     * Collects all properties into a HashMap, so the key order in the JSON is unspecified. Each
     * part must therefore be a single key:value fragment, not a run of several keys. A property
     * that Gson cannot serialize gives "", which no non-empty part matches.
     */
    static String json(Event event) {
        Map<String, Object> properties = new HashMap<>();
        for (String name : event.getPropertyNames()) {
            properties.put(name, event.getProperty(name));
        }
        try {
            return GSON.toJson(properties);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * What the device received on the path (since its last reset) holding every part.
     */
    static String received(String path, String... parts) throws Exception {
        // A path not yet hit counts as an empty list, so the wait goes on instead of failing at
        // once.
        return until(20000, () -> RECEIVED.getOrDefault(path, Collections.emptyList()).stream(), parts);
    }

    /**
     * Builds one JSON key:value fragment: q("online", 1) gives "online":1 while q("deviceStatus",
     * "1") gives "deviceStatus":"1", so a number and its text form never match each other.
     */
    static String q(String key, Object value) {
        return "\"" + key + "\":" + GSON.toJson(value);
    }

    /**
     * A call on the stand-in's UGatewayWLan service (its class is the stand-in bundle's, so by reflection).
     */
    static Object wlan(String name, Object... args) throws Exception {
        BundleContext context = Gateway.context();
        // Takes the first registered reference; the service object's class belongs to another
        // bundle, so its methods are found by name.
        Object wlan = context.getService(context.getAllServiceReferences("com.gcable.service.gateway.UGatewayWLan", null)[0]);
        // Invokes the first public method with this name and argument count; among overloads with
        // equal counts, the getMethods order decides.
        for (Method method : wlan.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(wlan, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * The stand-in's live list of Wi-Fi entries of a band (LOWG/HIGHG), to take a network away for a while.
     */
    @SuppressWarnings("unchecked")
    static List<Object> band(String name) throws Exception {
        BundleContext context = Gateway.context();
        Object wlan = context.getService(context.getAllServiceReferences("com.gcable.service.gateway.UGatewayWLan", null)[0]);
        // Reads the private bands map by reflection; the returned list is the service's own, so
        // removing an entry changes what the gateway sees until the entry is put back.
        Field bands = wlan.getClass().getDeclaredField("bands");
        bands.setAccessible(true);
        return (List<Object>) ((Map<?, ?>) bands.get(wlan)).get(name);
    }

    /**
     * Bootstrap and boot of a plain (non-AP) device that gives the test device's ip:port.
     */
    static void register(String mac) throws Exception {
        // The mark is taken before bootstrap so the bind and online waits ignore other devices'
        // earlier events. A plain type 10001 device gets its mac back as deviceId and an
        // andlinkToken but no ulinkToken. Its boot, with DEVICE as ipAddress, must return a 30000
        // heartbeat and encrypt 0.
        int from = EVENTS.size();
        String bootstrap = coap("device/inform/bootstrap", j("deviceMac", mac, "deviceType", "10001"));
        has(bootstrap, q("deviceId", mac), q("andlinkToken", "0000000000000000"));
        assertFalse(bootstrap.contains("ulinkToken"));
        // Bootstrap alone already reports the bind, before any boot.
        await(ACTION, from, q("action", "iot-home-bind"), q("deviceMac", mac), q("deviceType", "10001"));
        has(coap("device/inform/boot", j("deviceId", mac, "deviceType", "10001", "ipAddress", DEVICE)),
                q("heartBeatTime", 30000), q("encrypt", 0));
        await(ACTION, from, q("action", "iot-home-on-off-line"), q("deviceMac", mac), q("deviceStatus", "1"));
    }

    static void registerAp() throws Exception {
        // Boot only, with no bootstrap; the AP is known by AP and type 30103, and each test checks
        // what follows itself.
        has(coap("device/inform/boot", j("deviceId", AP, "deviceType", "30103", "ipAddress", DEVICE)), q("heartBeatTime", 30000));
    }

    @Test
    void heartbeatAndOffline() throws Exception {
        // A mac of its own, so events for other tests' devices cannot satisfy this test's waits.
        String mac = "0a1b2c3d4e10";
        register(mac);
        assertEquals("{\"respCode\":1}", coap("device/inform/heartbeat", j("deviceId", mac)));
        // A fresh mark before each step, so the earlier online event cannot satisfy the wait for
        // the next one.
        int from = EVENTS.size();
        assertEquals("{\"respCode\":1}", coap("device/inform/offline", j("deviceId", mac)));
        await(ACTION, from, q("action", "iot-home-on-off-line"), q("deviceMac", mac), q("deviceStatus", "0"));
        // the next heartbeat of an offline device brings it online again
        from = EVENTS.size();
        assertEquals("{\"respCode\":1}", coap("device/inform/heartbeat", j("deviceId", mac)));
        await(ACTION, from, q("action", "iot-home-on-off-line"), q("deviceMac", mac), q("deviceStatus", "1"));
        // an unknown device's offline message changes nothing
        assertEquals("{\"respCode\":1}", coap("device/inform/offline", j("deviceId", "0a1b2c3d4eff")));
    }

    @Test
    void unknownDeviceIsRefused() throws Exception {
        // An unregistered mac is refused with code 1000 on heartbeat and boot alike.
        String refused = "{\"respCode\":1000,\"respCont\":\"Authorization failed\"}";
        assertEquals(refused, coap("device/inform/heartbeat", j("deviceId", "0a1b2c3d4eff")));
        assertEquals(refused, coap("device/inform/boot", j("deviceId", "0a1b2c3d4eff", "deviceType", "10001")));
    }

    @Test
    void dataIsReportedAndAnswersQueriesFromTheCache() throws Exception {
        String mac = "0a1b2c3d4e11";
        register(mac);
        int from = EVENTS.size();
        // Reported values go out twice: as an iot-home-info action and on the device-data-submit
        // topic.
        assertEquals("{\"respCode\":1}", coap("device/inform/data", j("deviceId", mac, "data", map("params", params("temp", "25")))));
        await(ACTION, from, q("action", "iot-home-info"), q("deviceMac", mac), q("paramValue", "25"));
        await(IOT + "device-data-submit", from, q("deviceMac", mac), q("paramCode", "temp"));
        // the device answers the query without data: the gateway answers from the last reported values
        REPLIES.put("device/command/data", "{\"respCode\":1}");
        // Cleared so received sees only this query's request, not earlier requests on the shared
        // path.
        RECEIVED.remove("device/command/data");
        assertEquals("{\"respCode\":1,\"data\":{\"params\":[{\"paramCode\":\"temp\",\"paramValue\":\"25\"}]}}",
                coap("device/inform/query", j("deviceMac", mac, "paramCodes", params("temp", null))));
        received("device/command/data", q("deviceId", mac), q("paramCodes", params("temp", null)));
    }

    @Test
    void ap() throws Exception {
        // Cleared before bootstrap so the sync checked below belongs to this registration.
        int from = EVENTS.size();
        RECEIVED.remove("apdevice/control/WiFiParameterSync");
        // Type 30103 gets a ulinkToken where a plain device gets an andlinkToken.
        has(coap("device/inform/bootstrap", j("deviceMac", AP, "deviceType", "30103")), q("ulinkToken", "0000000000000000"));
        registerAp();
        await(ACTION, from, q("action", "networking.status"), q("mac", AP), q("online", 1));
        // The sync pushes the gateway's networks to the AP with SyncCode "1", including a 5G
        // radio.
        received("apdevice/control/WiFiParameterSync", q("deviceId", AP), q("SyncCode", "1"), q("SSID", "Gateway-2.4G"), q("Radio", "5G"));
        // The credentials come from the ApConfigInfo reply set in started.
        await(ACTION, from, q("action", "networking.publish"), q("deviceMac", AP), q("ssid", "AP-2.4G"), q("password", "ap-pass"));
        // An AP is reported through networking.* actions only and is never bound as a home device.
        assertTrue(EVENTS.stream().skip(from).map(DeviceTest::json).noneMatch(e -> e.contains("iot-home-bind") && e.contains(AP)));
        // this vendor's model gets the 2.4G network only
        RECEIVED.remove("apdevice/control/WiFiParameterSync");
        // The XData vendor and model given here select a sync with the 2.4G network only.
        coap("device/inform/boot", j("deviceId", AP, "deviceType", "30103", "ipAddress", DEVICE,
                "XData", map("deviceVendor", "KingType", "deviceModel", "EN01-010")));
        assertFalse(received("apdevice/control/WiFiParameterSync", q("Radio", "2.4G")).contains("5G"));
    }

    /**
     * A gateway without a 5G network syncs its 2.4G network only; one without an ordinary 2.4G network syncs none;
     * the AP's own networks are published either way.
     */
    @Test
    void apOnAGatewayWithoutA5gOrAnOrdinary24gNetwork() throws Exception {
        // HIGHG's first entry is taken out and put back at index 0 in finally, so later tests see
        // the usual order.
        List<Object> highg = band("HIGHG");
        Object fiveG = highg.remove(0);
        try {
            RECEIVED.remove("apdevice/control/WiFiParameterSync");
            int from = EVENTS.size();
            registerAp();
            // Waits for the sync that carries the 2.4G network, then checks that it holds nothing
            // for 5G.
            assertFalse(received("apdevice/control/WiFiParameterSync", q("SSID", "Gateway-2.4G")).contains("5G"));
            await(ACTION, from, q("action", "networking.publish"), q("deviceMac", AP));
        } finally {
            highg.add(0, fiveG);
        }
        List<Object> lowg = band("LOWG");
        Object main = lowg.remove(0);
        try {
            RECEIVED.remove("apdevice/control/WiFiParameterSync");
            int from = EVENTS.size();
            registerAp();
            await(ACTION, from, q("action", "networking.publish"), q("deviceMac", AP));
            // Checked after the publish, once registration has finished: the sync path was not hit
            // at all.
            assertFalse(RECEIVED.containsKey("apdevice/control/WiFiParameterSync"));
        } finally {
            lowg.add(0, main);
        }
    }

    @Test
    void qlink() throws Exception {
        // Builds the mac from the low 32 bits of the clock in hex, so 0x1234abcd gives
        // "0a1b1234abcd" and each run joins a device not stored by an earlier run.
        String mac = String.format("0a1b%08x", System.currentTimeMillis() & 0xffffffffL);
        assertEquals("{\"respCode\":1}", coap("qlink/request", j("deviceMac", mac, "deviceType", "10002")));
        // stored under its mac: known to the heartbeat
        assertEquals("{\"respCode\":1}", coap("device/inform/heartbeat", j("deviceId", mac)));
        assertEquals("{\"respCode\":1}", coap("qlink/success", j("deviceMac", mac)));
        // The gateway answers a device's search with its own key and version.
        assertEquals("{\"searchAck\":\"ANDLINK-GW\",\"andlinkVersion\":\"V3\"}",
                coap("qlink/searchgw", j("searchKey", "ANDLINK-DEVICE", "andlinkVersion", "V3")));
        // The same plain-text answer that started waits for.
        assertEquals("this is test method", coap("qlink/test", null));
    }

    @Test
    void operate() throws Exception {
        String mac = "0a1b2c3d4e13";
        register(mac);
        // A control reply without respCode; the result still carries code 0 and the value.
        REPLIES.put("device/command/control", j("data", map("params", params("power", "1"))));
        int from = EVENTS.size();
        // messageId ties the result to this operation; Gson writes 501L as 501, which
        // q("messageId", 501) matches.
        Gateway.post(IOT + "queue/iot-home-operate", map("messageId", 501L, "operation", "iot-home-operate", "deviceMac", mac,
                "params", params("power", "1")));
        await(RESULT, from, q("messageId", 501), q("code", 0), q("deviceMac", mac), q("paramValue", "1"));
        received("device/command/control", q("deviceId", mac), q("params", params("power", "1")));
    }

    @Test
    void query() throws Exception {
        String mac = "0a1b2c3d4e14";
        register(mac);
        // The reply carries respCode 0 and data, so the result value comes from the device, not
        // the cache.
        REPLIES.put("device/command/data", j("respCode", 0, "data", map("params", params("power", "0"))));
        int from = EVENTS.size();
        Gateway.post(IOT + "queue/iot-home-query", map("messageId", 502L, "operation", "iot-home-query", "deviceMac", mac,
                "paramCodes", params("power", null)));
        await(RESULT, from, q("messageId", 502), q("operation", "iot-home-query"), q("code", 0), q("paramValue", "0"));
    }

    @Test
    void queryWithoutDataAnswersFromTheCache() throws Exception {
        String mac = "0a1b2c3d4e1c";
        register(mac);
        int from = EVENTS.size();
        coap("device/inform/data", j("deviceId", mac, "data", map("params", params("humidity", "61"))));
        await(IOT + "device-data-submit", from, q("deviceMac", mac), q("paramCode", "humidity"));
        // A reply without data makes the gateway answer from the humidity value reported just
        // before.
        REPLIES.put("device/command/data", "{\"respCode\":1}");
        Gateway.post(IOT + "queue/iot-home-query", map("messageId", 802L, "operation", "iot-home-query", "deviceMac", mac,
                "paramCodes", params("humidity", null)));
        await(RESULT, from, q("messageId", 802), q("params", params("humidity", "61")));
    }

    @Test
    void unbindAndNetworkingBind() throws Exception {
        String mac = "0a1b2c3d4e15";
        register(mac);
        // A whitelist entry for the mac in colon form, which the unbind must remove.
        wlan("addWifiWhiteList", "CMCC-QLINK", "0a:1b:2c:3d:4e:15");
        RECEIVED.remove("device/command/unbind");
        int from = EVENTS.size();
        // With a childDeviceMac, the unbind is forwarded as childDeviceId and the result echoes
        // the child.
        Gateway.post(IOT + "queue/iot-home-unbind", map("messageId", 503L, "operation", "iot-home-unbind", "deviceMac", mac,
                "childDeviceMac", "c1"));
        await(RESULT, from, q("messageId", 503), q("childDeviceMac", "c1"), q("message", "设备解绑成功"));
        received("device/command/unbind", q("deviceId", mac), q("childDeviceId", "c1"));
        assertFalse(((String) wlan("getWifiWhiteList", "CMCC-QLINK")).contains("0a:1b:2c:3d:4e:15"));
        // without a child the device itself is unbound and forgotten
        Gateway.post(IOT + "queue/networking-bind", map("messageId", 504L, "operation", "networking-bind", "deviceMac", mac));
        await(RESULT, from, q("messageId", 504), q("deviceMac", mac), q("message", "设备解绑成功"));
        assertEquals("{\"respCode\":1000,\"respCont\":\"Authorization failed\"}", coap("device/inform/heartbeat", j("deviceId", mac)));
        // The device-only unbind body is exactly the deviceId, with no child field.
        received("device/command/unbind", "{" + q("deviceId", mac) + "}");
    }

    @Test
    void changeWifiStatus() throws Exception {
        registerAp();
        RECEIVED.remove("apdevice/control/WiFiSwitch");
        int from = EVENTS.size();
        // The statuses sent are 2.0 and 1.0; the AP receives Enable 0 for 2.4G and Enable 1 for
        // 5G.
        Gateway.post(IOT + "queue/changeWifiStatus", map("messageId", 601L, "operation", "changeWifiStatus", "mac", AP,
                "wifi24Status", 2.0, "wifi50Status", 1.0));
        // the reply holds the radios as the AP reports them afterwards
        Map<?, ?> reply = GSON.fromJson(await(RESULT, from, q("messageId", 601), q("mac", AP)), Map.class);
        // Gson parses numbers as Double, hence 0.0 and 1.0; these equal the Radios in the reply
        // set in started, not the values sent.
        assertEquals(map("wifi24Status", 0.0, "wifi50Status", 1.0, "mac", AP), ((Map<?, ?>) reply.get("content")).get("data"));
        // One WiFiSwitch call per radio, checked one at a time because their order is not
        // asserted.
        received("apdevice/control/WiFiSwitch", q("deviceId", AP), q("data", map("Radio", "2.4G", "Enable", 0)));
        received("apdevice/control/WiFiSwitch", q("data", map("Radio", "5G", "Enable", 1)));
    }

    @Test
    void gatewayWifiChangeFromSetWifi() throws Exception {
        registerAp();
        RECEIVED.remove("apdevice/control/WiFiParameterSync");
        int from = EVENTS.size();
        // Changes the 5G network's SSID through a raw JSON event on the set-wifi topic.
        Gateway.postJson("com/syvinia/osgi/plugin/vertx/device-gateway-handle/set-wifi", "{\"messageId\":9001,\"operation\":"
                + "\"device-gateway-handle\",\"data\":{\"type\":\"set-wifi\"},\"wifiType\":\"HIGHG\",\"ssid\":\"Device-5G\"}");
        // With no parts, any gateway-wifi-change event after the mark will do.
        await(IOT + "gateway-wifi-change", from);
        // The resync carries the new 5G SSID together with the unchanged 2.4G one.
        received("apdevice/control/WiFiParameterSync", q("deviceId", AP), q("SSID", "Device-5G"), q("SSID", "Gateway-2.4G"));
        await(ACTION, from, q("action", "networking.publish"), q("deviceMac", AP), q("ssid", "AP-2.4G"));
    }

    @Test
    void mqttConnectionRetry() throws Exception {
        String mac = "0a1b2c3d4e16";
        register(mac);
        registerAp();
        int from = EVENTS.size();
        // An empty event on this topic makes the plug-in report every known device and AP as
        // online again.
        Gateway.post(IOT + "mqtt-connection-retry", Collections.emptyMap());
        await(ACTION, from, q("action", "iot-home-on-off-line"), q("deviceMac", mac), q("deviceStatus", "1"));
        await(ACTION, from, q("action", "networking.status"), q("mac", AP), q("online", 1));
        await(IOT + "ap-online", from, q("deviceId", AP));
    }

    @Test
    void apOnline() throws Exception {
        registerAp();
        int from = EVENTS.size();
        // ap-online makes the gateway report the AP's status and the AP's own network from
        // ApConfigInfo.
        Gateway.post(IOT + "ap-online", map("deviceId", AP));
        await(ACTION, from, q("action", "networking.status"), q("mac", AP), q("online", 1));
        await(ACTION, from, q("action", "networking.wifi"), q("deviceMac", AP), q("ssid", "AP-2.4G"), q("password", "ap-pass"));
    }

    @Test
    void apBindAndApOffLine() throws Exception {
        registerAp();
        RECEIVED.remove("apdevice/control/WiFiParameterSync");
        RECEIVED.remove("qlink/netinfo");
        // ap-bind triggers a sync without SyncCode and with MaxAssociateNum 20, plus a
        // qlink/netinfo call with the gateway's 2.4G credentials.
        Gateway.post(IOT + "ap-bind", map("deviceId", AP));
        String sync = received("apdevice/control/WiFiParameterSync", q("deviceId", AP), q("Radio", "5G"), q("MaxAssociateNum", 20));
        assertFalse(sync.contains("SyncCode"));
        received("qlink/netinfo", q("SSID", "Gateway-2.4G"), q("password", "12345678"), q("encrypt", "WPA2-Personal"), q("channel", 6));
        // ap-offLine only looks the AP up: its listener is there
        assertFalse(Gateway.context().getServiceReferences(EventHandler.class, "(event.topics=" + IOT + "ap-offLine)").isEmpty());
    }

    @Test
    void deviceControl() throws Exception {
        String mac = "0a1b2c3d4e17";
        register(mac);
        RECEIVED.remove("device/command/control");
        // The control request is nested under data and reaches the device as deviceId and params.
        Gateway.post(IOT + "iot-home-device-control", map("data", map("deviceMac", mac, "params", params("mode", "2"))));
        received("device/command/control", q("deviceId", mac), q("params", params("mode", "2")));
    }

    @Test
    void sceneQuery() throws Exception {
        String mac = "0a1b2c3d4e18";
        register(mac);
        REPLIES.put("device/command/data", j("data", map("params", params("mode", "2"))));
        RECEIVED.remove("device/command/data");
        int from = EVENTS.size();
        // A null value makes this a query by paramCode only.
        Gateway.post(IOT + "iot-home-scene-query", map("deviceMac", mac, "params", params("mode", null)));
        // The answer arrives on the -reply topic with respCode 0 and the device's value "2".
        await(IOT + "iot-home-scene-query-reply", from, q("deviceMac", mac), q("respCode", 0), q("paramValue", "2"));
        received("device/command/data", q("paramCodes", params("mode", null)));
    }

    @Test
    void sceneTriggerControl() throws Exception {
        String mac = "0a1b2c3d4e19";
        register(mac);
        REPLIES.put("device/command/control", j("respCode", 0, "data", map("params", params("mode", "3"))));
        int from = EVENTS.size();
        Gateway.post(IOT + "iot-home-scene-trigger-control", map("deviceMac", mac, "params", params("mode", "3")));
        // The reply comes on the -reply topic; the next wait then finds the same value reported as
        // device data.
        await(IOT + "iot-home-scene-trigger-control-reply", from, q("deviceMac", mac), q("respCode", 0), q("paramValue", "3"));
        // the device's values are then submitted as its data
        await(ACTION, from, q("action", "iot-home-info"), q("deviceMac", mac), q("paramValue", "3"));
    }

    /**
     * At start the plug-in brings devices seen in the last 3 minutes online, opens the guide Wi-Fi 30 s later (through
     * TimedTaskManager) and every 40 s takes devices silent for 5 minutes offline: a restart over a stored record whose
     * time is 6 minutes old, on a gateway whose only 2.4G network is the guide one.
     */
    @Test
    void startRestoresDevicesOpensGuideWifiAndChecksOffline() throws Exception {
        // recent keeps its bootstrap time, seconds old and inside the 3-minute window. silent's
        // time is rewritten below to 6 minutes old, which is outside that window and past the
        // 5-minute offline limit.
        String recent = "0a1b2c3d4e20";
        String silent = "0a1b2c3d4e21";
        // stored (and written) before the answer
        coap("device/inform/bootstrap", j("deviceMac", recent, "deviceType", "10003"));
        coap("device/inform/bootstrap", j("deviceMac", silent, "deviceType", "10003"));
        Bundle bundle = Gateway.bundle(BSN);
        // the first start's guide Wi-Fi task (30 s after it) is done; the guide Wi-Fi is closed
        Thread.sleep(Math.max(0, bundle.getLastModified() + 40000 - System.currentTimeMillis()));
        // Closes the guide network and turns its whitelist on, so a reopened network and a
        // disabled whitelist after the restart can only come from the new start.
        wlan("setWifiSetting", "LOWG", "CMCC-QLINK", "0", "", "", "", "", "", "", "");
        wlan("enableWifiWhiteList", "CMCC-QLINK", true);
        bundle.stop();
        File file = new File(Gateway.STORAGE, "internal/.device.repository");
        Map<?, ?> devices;
        // Resolves classes through the bundle, because the test's class loader cannot see the
        // record classes.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
                return bundle.loadClass(desc.getName());
            }
        }) {
            devices = (Map<?, ?>) in.readObject();
        }
        Object record = devices.get(silent);
        Field time = record.getClass().getDeclaredField("time");
        time.setAccessible(true);
        // 6 × 60 × 1000 = 360000 ms in the past.
        time.set(record, System.currentTimeMillis() - 6 * 60 * 1000L);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(devices);
        }
        int from = EVENTS.size();
        List<Object> lowg = band("LOWG");
        // Leaves the guide network as the gateway's only 2.4G entry during the restart; the
        // finally block restores the removed entry.
        Object main = lowg.remove(0);
        try {
            bundle.start();
            await(ACTION, from, q("action", "iot-home-on-off-line"), q("deviceMac", recent), q("deviceStatus", "1"));
            // The guide Wi-Fi opens about 30 s after start, so the wait allows 45 s.
            until(45000, () -> Stream.of((String) wlan("getWifiSetting")), q("SSID", "CMCC-QLINK") + "," + q("Enable", "1"));
        } finally {
            lowg.add(0, main);
        }
        has((String) wlan("getWifiWhiteList", "CMCC-QLINK"), q("enable", "0"));
        // Offline checks run every 40 s, so a 60 s wait covers at least one check after the
        // restart.
        await(60000, ACTION, from, q("action", "iot-home-on-off-line"), q("deviceMac", silent), q("deviceStatus", "0"));
        // silent must not have been brought online at any point during the restart.
        assertTrue(EVENTS.stream().skip(from).map(DeviceTest::json).noneMatch(e -> e.contains(silent) && e.contains(q("deviceStatus", "1"))));
        // Closes the guide network again for the tests that follow.
        wlan("setWifiSetting", "LOWG", "CMCC-QLINK", "0", "", "", "", "", "", "", "");
    }
}
