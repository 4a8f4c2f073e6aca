/*
 * Checks the gateway-info plug-in through its JSON bridge. request posts hand-built JSON on a
 * topic named after the operation and type, awaits the vertx-queue reply whose JSON carries the
 * same messageId, and returns the message's data. Before any test, started waits up to 60 s for
 * the plug-in's start report. The tests share the plug-in's state, such as the black list, white
 * list and Wi-Fi settings, so setWifi's 5G change stays for later tests in the run. Numbers come
 * back as Double because Gson parses the replies into plain maps.
 */
package com.syvinia.launcher;

import com.google.gson.Gson;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The gateway-info plug-in's jobs, posted as the bridge posts them and answered from the stand-in's state.
 */
class GatewayInfoTest {

    private static final String REQUEST = "com/syvinia/osgi/plugin/vertx/";
    private static final String QUEUE = "com/syvinia/osgi/plugin/vertx-queue/";
    private static final Gson GSON = new Gson();
    /**
     * Counter for messageIds; request's reply match relies on each id being unique within the run.
     */
    private static final AtomicLong IDS = new AtomicLong(1000);

    @BeforeAll
    static void started() throws Exception {
        // Searches every recorded event, so a report posted before this class ran is still found;
        // 60 s covers framework start-up.
        Map<?, ?> report = json(Gateway.await(QUEUE + "report", e -> content(e).contains("com.syvinia.iot.plugin.gateway.info"), 60000));
        assertEquals("plugin-start-message", ((Map<?, ?>) report.get("message")).get("action"));
    }

    private static String content(org.osgi.service.event.Event event) {
        // String.valueOf turns a missing property into "null", which json parses to null.
        return String.valueOf(event.getProperty("EVENT_JSON_CONTENT"));
    }

    private static Map<?, ?> json(org.osgi.service.event.Event event) {
        return GSON.fromJson(content(event), Map.class);
    }

    /**
     * Posts the request and returns the data of its reply.
     */
    static Map<?, ?> request(String operation, String type, String fields) throws Exception {
        long id = IDS.incrementAndGet();
        // fields is raw JSON with a leading comma, spliced in as top-level members beside data,
        // not inside it; "" sends none.
        Gateway.postJson(REQUEST + operation + "/" + type, "{\"messageId\":" + id + ",\"operation\":\"" + operation
                + "\",\"data\":{\"type\":\"" + type + "\"}" + fields + "}");
        // Matching on the messageId followed by a comma keeps id 1001 from matching 10010.
        Map<?, ?> reply = json(Gateway.await(QUEUE + "reply", e -> content(e).contains("\"messageId\":" + id + ","), 20000));
        Map<?, ?> message = (Map<?, ?>) reply.get("message");
        assertEquals(type, ((Map<?, ?>) message.get("data")).get("type"));
        return (Map<?, ?>) message.get("data");
    }

    @Test
    void getFirmware() throws Exception {
        Map<?, ?> data = request("device-gateway-handle", "get-firmware", "");
        assertEquals("1.0.0", data.get("firmwareVersion"));
        assertEquals(true, data.get("last"));
        assertEquals(true, data.get("success"));
    }

    @Test
    void getHardware() throws Exception {
        Map<?, ?> data = request("device-gateway-handle", "get-hardware", "");
        double memory = (Double) data.get("memoryUsage");
        // memoryUsage is a percentage in (0, 100].
        assertTrue(memory > 0 && memory <= 100);
        assertTrue((Double) data.get("cpuUsage") >= 0);
    }

    @Test
    void restart() throws Exception {
        assertEquals(true, request("device-gateway-handle", "restart", "").get("success"));
    }

    @Test
    void accessDeviceList() throws Exception {
        List<?> hosts = (List<?>) request("device-gateway-handle", "get-access-device-list", "").get("hosts");
        assertEquals(2, hosts.size());
        Map<?, ?> laptop = (Map<?, ?>) hosts.get(0);
        assertEquals("a1:b2:c3:d4:e5:f6", laptop.get("mac"));
        assertEquals("WiFi", laptop.get("type"));
        assertEquals("Ethernet", ((Map<?, ?>) hosts.get(1)).get("type"));
    }

    @Test
    void blackList() throws Exception {
        String mac = ",\"mac\":\"0a:0b:0c:0d:0e:0f\"";
        // wifiAccess true puts the MAC on the black list, and false takes it off.
        Map<?, ?> added = request("device-gateway-handle", "control-access-device", mac + ",\"wifiAccess\":true");
        assertEquals(true, added.get("success"));
        assertEquals("0a:0b:0c:0d:0e:0f", added.get("mac"));
        List<?> macs = (List<?>) request("device-gateway-handle", "get-black-device-list", "").get("macs");
        assertTrue(macs.contains("0a:0b:0c:0d:0e:0f"));
        assertEquals(true, request("device-gateway-handle", "control-access-device", mac + ",\"wifiAccess\":false").get("success"));
        assertFalse(((List<?>) request("device-gateway-handle", "get-black-device-list", "").get("macs")).contains("0a:0b:0c:0d:0e:0f"));
        // no wifiAccess: nothing is changed
        assertEquals(false, request("device-gateway-handle", "control-access-device", mac).get("success"));
    }

    /**
     * The Wi-Fi entries of get-wifi's "settings", by band and SSID.
     */
    static Map<?, ?> wifi(String band, String ssid) throws Exception {
        // settings is a JSON string inside the reply and is parsed again; each wifiParam entry is
        // keyed by a band such as LOWG or HIGHG.
        String settings = (String) request("device-gateway-handle", "get-wifi", "").get("settings");
        for (Object entry : (List<?>) GSON.fromJson(settings, Map.class).get("wifiParam")) {
            Map<?, ?> setting = (Map<?, ?>) ((Map<?, ?>) entry).get(band);
            if (setting != null && ssid.equals(setting.get("SSID"))) {
                return setting;
            }
        }
        // Null if no entry of that band has the SSID.
        return null;
    }

    @Test
    void getWifi() throws Exception {
        Map<?, ?> main = wifi("LOWG", "Gateway-2.4G");
        assertEquals("WPAPSK2", main.get("AuthType"));
        assertEquals("1", main.get("Enable"));
        // the guide network is listed too (the device plug-in opens it 30 s after its start)
        assertEquals("OPEN", wifi("LOWG", "CMCC-QLINK").get("AuthType"));
    }

    @Test
    void setWifi() throws Exception {
        String change = "com/syvinia/osgi/plugin/iot/gateway-wifi-change";
        // Keeps the earlier change events, so the await below accepts only an event posted after
        // this set-wifi.
        List<?> changes = Gateway.events(change);
        // The auth type, password and switches are sent empty, and the asserts below expect the
        // stored password and auth type to be kept.
        Map<?, ?> data = request("device-gateway-handle", "set-wifi", ",\"wifiType\":\"HIGHG\",\"ssid\":\"Home-5G\","
                + "\"currentChannel\":\"44\",\"authenticationType\":\"\",\"password\":\"\",\"onOff\":\"\",\"isRadio\":\"\"");
        assertEquals(true, data.get("success"));
        assertTrue(((String) data.get("settings")).contains("Home-5G"));
        Map<?, ?> setting = wifi("HIGHG", "Home-5G");
        assertEquals("44", setting.get("Channel"));
        assertEquals("12345678", setting.get("Password"));
        assertEquals("WPAPSK2", setting.get("AuthType"));
        // The change notice carries an empty JSON object.
        Gateway.await(change, e -> !changes.contains(e) && "{}".equals(e.getProperty("EVENT_JSON_CONTENT")), 5000);
    }

    @Test
    void setWifiOfUnknownBand() throws Exception {
        // MIDG is not a known band, so nothing is set.
        Map<?, ?> data = request("device-gateway-handle", "set-wifi", ",\"wifiType\":\"MIDG\",\"ssid\":\"x\"");
        assertEquals(false, data.get("success"));
    }

    @Test
    void whiteListAndCloseDefaultWifi() throws Exception {
        // The MAC is sent without colons.
        String device = ",\"ssid\":\"CMCC-QLINK\",\"deviceMac\":\"a1b2c3d4e5f9\"";
        assertEquals(true, request("device-whitelist", "add", device).get("success"));
        // Adding a device to the guide network's white list leaves that network enabled.
        assertEquals("1", wifi("LOWG", "CMCC-QLINK").get("Enable"));
        // stored as a1:b2:c3:d4:e5:f9, so the remove finds it once
        assertEquals(true, request("device-whitelist", "remove", device).get("success"));
        assertEquals(false, request("device-whitelist", "remove", device).get("success"));

        // Posted on a topic outside the request/reply scheme, so no reply is awaited; the loop
        // polls get-wifi for up to 5 s until Enable reads 0.
        Gateway.postJson("syvinia/iot/plugin/wifi/close-default", "{\"ssid\":\"CMCC-QLINK\"}");
        long end = System.currentTimeMillis() + 5000;
        while (!"0".equals(wifi("LOWG", "CMCC-QLINK").get("Enable")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("0", wifi("LOWG", "CMCC-QLINK").get("Enable"));
    }
}
