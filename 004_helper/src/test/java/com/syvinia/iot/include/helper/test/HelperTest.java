/*
 * Runs the helper beans inside a context started by Host.start with this activator, against a
 * loopback HTTP server that the test itself runs. The server records every client address, so
 * several tests can check that requests leave from the public address that DefaultHelper reports.
 * Per-class lifecycle keeps one context, server and set of collected maps for all tests, which
 * lets start() and end() be instance methods.
 */
package com.syvinia.iot.include.helper.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syvinia.iot.include.helper.DefaultHelper;
import com.syvinia.iot.include.helper.FileHelper;
import com.syvinia.iot.include.helper.HttpHelper;
import com.syvinia.iot.include.helper.MacAddressHelper;
import com.syvinia.iot.include.helper.bundle.BundleManager;
import com.syvinia.iot.include.helper.bundle.entity.BundleInfo;
import com.syvinia.iot.include.helper.bundle.entity.BundleOptionMessage;
import com.syvinia.iot.include.helper.bundle.entity.BundleStatus;
import com.syvinia.iot.include.helper.gateway.GatewayFile;
import com.syvinia.iot.include.helper.task.ExecutorServices;
import com.syvinia.iot.include.helper.task.defaults.CycleTimedTask;
import com.syvinia.iot.include.helper.task.defaults.IncreaseTimedTask;
import com.syvinia.iot.include.helper.task.defaults.TimingTimedTask;
import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.test.Host;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * 004's library beans, as a context scanning com.syvinia.iot.include.helper creates them.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class HelperTest extends ApplicationBundleActivator {

    private static final String TINY = "helper.test.tiny";
    /**
     * Maps a request path to the bytes the server returns for a GET; each test fills in its own
     * paths.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Collects the source address of every request across all tests, so a later assertion sees the
     * addresses of earlier tests as well.
     */
    private final List<InetAddress> clients = new CopyOnWriteArrayList<>();
    private ApplicationContext ctx;
    private HttpServer server;
    private String url;
    private InetAddress ip;

    @BeforeAll
    void start() throws Exception {
        ctx = Host.start(this);
        ip = ctx.get(DefaultHelper.class).getPublicInetAddress();
        // Port 0 lets the system pick a free port, and the url built after start() reads that port
        // back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            clients.add(x.getRemoteAddress().getAddress());
            // A POST echoes its body, which lets the upload test look at the multipart text it
            // sent; other methods serve the mapped bytes.
            byte[] body = "POST".equals(x.getRequestMethod()) ? IOUtils.toByteArray(x.getRequestBody())
                    : served.get(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    void end() throws Exception {
        server.stop(0);
        // The context is stopped with the same bundle context that Host provides.
        stop(Host.bc());
    }

    private byte[] bundle(String version) throws Exception {
        // The jar holds only a manifest carrying a symbolic name and a version, which is enough
        // for it to install as a bundle; the two versions let update be observed.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
        manifest.getMainAttributes().putValue("Bundle-SymbolicName", TINY);
        manifest.getMainAttributes().putValue("Bundle-Version", version);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JarOutputStream(out, manifest).close();
        return out.toByteArray();
    }

    private BundleInfo info(BundleManager manager) {
        // Returns null when no listed bundle has the test name.
        return manager.list().stream().filter(i -> i.getBundleName().equals(TINY)).findFirst().orElse(null);
    }

    @Test
    void bundleManagerInstallsStartsStopsUpdatesAndUninstalls() throws Exception {
        BundleManager manager = ctx.get(BundleManager.class);
        served.put("/v1.jar", bundle("1.0.0"));
        served.put("/v2.jar", bundle("2.0.0"));
        // After install with true, the test expects the bundle to be ACTIVE and to be found by its
        // symbolic name.
        assertEquals(0, manager.install(TINY, ip, url + "/v1.jar", true).getCode());
        assertEquals(BundleStatus.ACTIVE, info(manager).getStatus());
        assertEquals(TINY, manager.getBundle(TINY).getSymbolicName());
        // Stopping is expected to leave the bundle RESOLVED, and starting it again to make it
        // ACTIVE.
        assertEquals(0, manager.stop(TINY).getCode());
        assertTrue(manager.list(BundleStatus.RESOLVED).stream().anyMatch(i -> i.getBundleName().equals(TINY)));
        assertEquals(0, manager.start(TINY).getCode());
        assertEquals(BundleStatus.ACTIVE, info(manager).getStatus());
        // A name that was never installed is expected to give code -1.
        assertEquals(-1, manager.start("helper.test.none").getCode());
        // The test expects update to replace the version with 2.0.0 and keep the bundle ACTIVE.
        assertEquals(0, manager.update(TINY, ip, url + "/v2.jar", true).getCode());
        assertEquals("2.0.0", info(manager).getVersion());
        assertEquals(BundleStatus.ACTIVE, info(manager).getStatus());
        assertEquals(0, manager.uninstall(TINY).getCode());
        assertNull(manager.getBundle(TINY));
        served.put("/broken.jar", "not a jar".getBytes("UTF-8"));
        // The jar is installed again so that a broken update has a bundle to act on; a body that
        // is not a jar must give -1.
        assertEquals(0, manager.install(TINY, ip, url + "/v1.jar", true).getCode());
        assertEquals(-1, manager.update(TINY, ip, url + "/broken.jar", true).getCode());
        // Every download must have come from the public address.
        assertEquals(Collections.singleton(ip), new HashSet<>(clients));
    }

    @Test
    void httpHelperGetsAndPostsFromThePublicAddress() throws Exception {
        HttpHelper http = ctx.get(HttpHelper.class);
        // The body mixes a negative number and non-ASCII text, so the test checks that the raw
        // string, the map view and the typed object all decode the same content.
        served.put("/info.json", "{\"code\":-1,\"message\":\"网关\"}".getBytes("UTF-8"));
        assertEquals(200, http.get(url + "/info.json").getStatusLine().getStatusCode());
        assertEquals("{\"code\":-1,\"message\":\"网关\"}", http.getJson(url + "/info.json"));
        assertEquals("网关", http.getMap(url + "/info.json").get("message"));
        assertEquals(-1, http.getObject(BundleOptionMessage.class, url + "/info.json").getCode());
        File file = new File(TestGatewayInfo.ROOT, "up.txt");
        file.getParentFile().mkdirs();
        ctx.get(FileHelper.class).writeString(file, "upload body");
        // The echoed body must carry the form field name, the file name and the file content.
        String echo = http.postFileResponseString("file", file, url + "/upload", null);
        assertTrue(echo.contains("name=\"file\"; filename=\"up.txt\"") && echo.contains("upload body"), echo);
        // TestGatewayInfo names the loopback interface, so the public address is expected to be
        // 127.0.0.1.
        assertEquals("127.0.0.1", ip.getHostAddress());
        assertEquals(Collections.singleton(ip), new HashSet<>(clients));
    }

    @Test
    void httpAndFileCallsCloseTheirConnectionsAndFiles() throws Exception {
        served.put("/empty.json", "{}".getBytes("UTF-8"));
        File file = new File(TestGatewayInfo.ROOT, "closed.txt");
        file.getParentFile().mkdirs();
        ctx.get(FileHelper.class).writeString(file, "x");
        File descriptors = new File("/proc/self/fd");
        // Counts this process's open descriptors through /proc/self/fd before the calls.
        int open = descriptors.list().length;
        // Ten rounds of three calls: a leak of one descriptor in any one call kind adds at least
        // 10, so growth below 10 shows each call closes what it opens.
        for (int i = 0; i < 10; i++) {
            ctx.get(HttpHelper.class).getJson(url + "/empty.json");
            ctx.get(HttpHelper.class).postFileResponseString("file", file, url + "/upload", null);
            ctx.get(FileHelper.class).getString(file);
        }
        assertTrue(descriptors.list().length < open + 10, open + " -> " + descriptors.list().length);
    }

    @Test
    void fileHelperAndGatewayFileStayUnderTheExternalStorage() throws Exception {
        FileHelper files = ctx.get(FileHelper.class);
        GatewayFile gatewayFile = ctx.get(GatewayFile.class);
        // The doubled leading slash is expected to collapse, giving ROOT/data/a.json, and getPath
        // to turn it back into "/data/a.json".
        File file = gatewayFile.getFile("//data/a.json");
        assertEquals(new File(TestGatewayInfo.ROOT, "data/a.json"), file);
        assertEquals("/data/a.json", gatewayFile.getPath(file));
        // A path climbing with .. must still resolve under ROOT, and "/" must map to ROOT itself.
        assertTrue(gatewayFile.getFile("../../etc/x").getCanonicalPath().startsWith(TestGatewayInfo.ROOT));
        assertEquals(new File(TestGatewayInfo.ROOT), gatewayFile.getFile("/"));
        file.getParentFile().mkdirs();
        // The written JSON is expected to be compact, {"name":"网关"}, and to read back both as a
        // map and as a string.
        files.writeJson(file, Collections.singletonMap("name", "网关"));
        assertEquals("网关", files.getMap(file).get("name"));
        assertEquals("{\"name\":\"网关\"}", files.getString(file));
        files.writeString(file, "{\"code\":-1}");
        assertEquals(-1, files.getObject(BundleOptionMessage.class, file).getCode());
        // Writing three bytes must replace the earlier content, leaving exactly three bytes.
        files.writeByte(file, new byte[]{1, 2, 3});
        assertEquals(3, IOUtils.toByteArray(file.toURI()).length);
    }

    @Test
    void timedTasksRunOnceRepeatGrowAndAreRemoved() throws Exception {
        ExecutorServices executor = ctx.get(ExecutorServices.class);
        AtomicInteger once = new AtomicInteger();
        AtomicInteger cycle = new AtomicInteger();
        List<Long> increase = new CopyOnWriteArrayList<>();
        AtomicInteger removed = new AtomicInteger();
        // The test expects this task to have run no times after 1200 ms and once by the end.
        executor.register(new TimingTimedTask(once::incrementAndGet, 1500));
        executor.register(new CycleTimedTask("cycle", cycle::incrementAndGet, 0));
        executor.register(new IncreaseTimedTask("increase", () -> increase.add(System.currentTimeMillis()),
                1000, 4000, 2, removed::incrementAndGet));
        // This sleep comes before the first check, so the single-run task is still pending when it
        // is looked at.
        Thread.sleep(1200);
        assertEquals(0, once.get());
        // Cycle must have run at least three times, and the increase task's removal callback must
        // have run once.
        Host.await(() -> removed.get() == 1 && cycle.get() >= 3);
        // Removing the cycle task by its registered name, then waiting 200 ms for any run already
        // under way, lets its count be frozen and compared after 2500 ms more.
        executor.remove("cycle");
        Thread.sleep(200);
        int cycles = cycle.get();
        Thread.sleep(2500);
        assertEquals(1, once.get());
        assertEquals(cycles, cycle.get());
        // The increase task is expected to have run exactly twice, with at least 1900 ms between
        // the runs.
        assertEquals(2, increase.size());
        assertTrue(increase.get(1) - increase.get(0) >= 1900);
        assertEquals(1, removed.get());
    }

    @Test
    void timedTaskEventsRunOnceOrAgainWhenPermanent() throws Exception {
        ExecutorServices executor = ctx.get(ExecutorServices.class);
        AtomicInteger[] counts = {new AtomicInteger(), new AtomicInteger(), new AtomicInteger(), new AtomicInteger()};
        // Only the first of the four events is permanent, and every event passes timeCheck on each
        // check.
        for (int i = 0; i < counts.length; i++) {
            boolean permanent = i == 0;
            // The loop index is not effectively final, so it is copied into locals that the
            // anonymous class can capture.
            AtomicInteger count = counts[i];
            executor.register(new TimedTaskEvent() {
                public void execute() { count.incrementAndGet(); }
                public boolean permanent() { return permanent; }
                public boolean timeCheck(long time) { return true; }
            });
        }
        // The permanent event must run at least three times, while each of the others runs exactly
        // once and is then dropped.
        Host.await(() -> counts[0].get() >= 3);
        for (int i = 1; i < counts.length; i++) {
            assertEquals(1, counts[i].get());
        }
    }

    @Test
    void macAddressGetsColons() {
        MacAddressHelper mac = ctx.get(MacAddressHelper.class);
        // Covers the three branches: no colons, colons already present, and odd length.
        assertEquals("a1:b2:c3", mac.addColon("a1b2c3"));
        assertEquals("a1:b2", mac.addColon("a1:b2"));
        assertEquals("a1b2c", mac.addColon("a1b2c"));
    }
}
