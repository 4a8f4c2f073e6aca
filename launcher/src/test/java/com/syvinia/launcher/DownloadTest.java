/*
 * Drives the download plug-in end to end inside the embedded gateway. Each test posts commands on
 * the queue topic through send, matches the reply on the result topic by messageId, and checks the
 * files written to the dl folder of external storage. A local HttpServer serves one fixed
 * 300000-byte body with Range support and records each request's URI and Range header in RANGES.
 * It slows or changes its answers by path prefix, so stopping, resuming and failure can be
 * exercised. serve must finish first: it waits for the plug-in's services and for a non-empty
 * store list. Completion is seen through file-change events matched by URL.
 */
package com.syvinia.launcher;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.service.event.Event;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The download plug-in's jobs, posted on its queue topic as the bridge posts them (one property per
 * field), downloading from an HTTP server on this machine into the stand-in's external storage.
 */
class DownloadTest {

    /**
     * The plug-in takes jobs here; send awaits their replies on the queue/result topic.
     */
    private static final String TOPIC = "com/syvinia/osgi/plugin/iot/queue/download";
    /**
     * Completed downloads arrive here with their url, and deletions arrive without one (see the
     * delete test).
     */
    private static final String FILE_CHANGE = "com/syvinia/osgi/plugin/iot/gateway-file-change";
    private static final Gson GSON = new Gson();
    /**
     * Seeded with the current time, so messageIds and generated file names differ from run to run;
     * incrementAndGet keeps each one unique within a run.
     */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    /**
     * Filled in serve with i % 251, so each byte depends on its offset; 8192 is not a multiple of
     * 251, so a resume joined at the wrong offset shows as different bytes in assertArrayEquals.
     */
    private static final byte[] BODY = new byte[300_000];
    /**
     * Handler threads add while tests read; each entry is "<request URI> <Range header or null>",
     * e.g. "/slow/source.bin?17 bytes=120000-".
     */
    private static final List<String> RANGES = new CopyOnWriteArrayList<>();
    /**
     * The dl store that create names in every task; finished files land here, and in-progress ones
     * as <name>.download.
     */
    private static final File STORE = new File(Gateway.STORAGE, "external/dl");
    private static HttpServer server;

    @BeforeAll
    static void serve() throws Exception {
        // the plug-in listens once its listener is registered, and is ready once it lists the storage
        Bundle plugin = Gateway.bundle("com.syvinia.osgi.plugin.iot.download");
        // Waits at most 600 × 100 ms = 60 s; getRegisteredServices returns null until the bundle
        // has registered a service.
        for (int i = 0; i < 600 && plugin.getRegisteredServices() == null; i++) {
            Thread.sleep(100);
        }
        // Gives get-store a visible folder, so the next loop can tell that the plug-in is ready by
        // a non-empty list.
        new File(Gateway.STORAGE, "external/usb-a").mkdirs();
        // Waits at most 100 passes of 100 ms; each pass posts a real get-store, so send's own 30 s
        // reply wait applies to every pass.
        for (int i = 0; i < 100 && ((List<?>) data(send("get-store")).get("stores")).isEmpty(); i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i % 251);
        }
        // answers Range requests with 206; paths under /slow trickle out, so a download can be stopped midway;
        // paths under /slow/whole and /gone answer only the probe's range, else the whole file or 404
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request is logged before anything else, probes and 404s included, so tests can
        // check which Range a resume sent.
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            RANGES.add(ex.getRequestURI() + " " + range);
            String path = ex.getRequestURI().getPath();
            // The probe's bytes=0-0 still succeeds, so create sees acceptRanges, while every later
            // request for /gone gets 404.
            if (!"bytes=0-0".equals(range) && path.startsWith("/gone")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            if (path.startsWith("/slow/whole")) {
                // Drops any range except the probe's, so a resume gets 200 with the whole body
                // instead of 206.
                range = "bytes=0-0".equals(range) ? range : null;
            }
            int from = 0;
            int to = BODY.length - 1;
            if (range != null) {
                // The split limit -1 keeps the empty end of an open range: "bytes=1200-" gives
                // ["1200", ""], so to stays at BODY.length - 1 = 299999.
                String[] r = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(r[0]);
                to = r[1].isEmpty() ? to : Integer.parseInt(r[1]);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + BODY.length);
            }
            // The length is to - from + 1: 1 byte for the probe and 300000 for the whole file.
            ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = ex.getResponseBody()) {
                // Writes 8192-byte chunks and flushes each one, so the .download file grows before
                // a stop; the last chunk is cut to to + 1 - i bytes.
                for (int i = from; i <= to; i += 8192) {
                    out.write(BODY, i, Math.min(8192, to + 1 - i));
                    out.flush();
                    if (ex.getRequestURI().getPath().startsWith("/slow")) {
                        // About 37 chunks at 50 ms each make a /slow file take near 1.85 s, which
                        // leaves time for download-stop.
                        Thread.sleep(50);
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        // A thread pool, so a trickling transfer does not block probes or other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static String url(String path) {
        // The port is the one the OS picked when binding port 0 in serve.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Posts one command and returns the reply's content ({messageId, operation, code, data}).
     */
    private static Map<?, ?> send(String type, Object... fields) throws Exception {
        long id = IDS.incrementAndGet();
        Map<String, Object> props = new HashMap<>();
        props.put("messageId", id);
        props.put("operation", "download");
        props.put("type", type);
        // fields come as name/value pairs: ("taskId", id) puts taskId = id.
        for (int i = 0; i < fields.length; i += 2) {
            props.put((String) fields[i], fields[i + 1]);
        }
        Gateway.post(TOPIC, props);
        // The content is turned into JSON and searched for the messageId followed by a comma, so
        // id 12 does not match 123.
        Event reply = Gateway.await("com/syvinia/osgi/plugin/iot/queue/result",
                e -> GSON.toJson(e.getProperty("content")).contains("\"messageId\":" + id + ","), 30000);
        assertEquals("reply", reply.getProperty("queueTopic"));
        // The JSON round trip gives plain maps, in which Gson reads every number as a Double; this
        // is why tests compare with -2.0 and (double) values.
        Map<?, ?> content = GSON.fromJson(GSON.toJson(reply.getProperty("content")), Map.class);
        // Each reply echoes the command's type in its data.
        assertEquals(type, data(content).get("type"));
        return content;
    }

    private static Map<?, ?> data(Map<?, ?> content) {
        return (Map<?, ?>) content.get("data");
    }

    private static String create(String path, Object... more) throws Exception {
        // Every task downloads into the dl store; callers append fields such as delay or fileName.
        Object[] fields = {"url", url(path), "store", "dl"};
        Object[] all = new Object[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        Map<?, ?> data = data(send("download-create", all));
        assertEquals(true, data.get("success"), String.valueOf(data));
        // acceptRanges follows from the probe, which this server answers with 206 on every path.
        assertEquals(true, data.get("acceptRanges"));
        return (String) data.get("taskId");
    }

    private static Map<?, ?> task(String taskId) throws Exception {
        return (Map<?, ?>) data(send("download-get-task", "taskId", taskId)).get("task");
    }

    private static Event completed(String path) throws Exception {
        // Completion is judged by the file-change event that carries this task's URL, not by
        // polling the status.
        return Gateway.await(FILE_CHANGE, e -> url(path).equals(e.getProperty("url")), 30000);
    }

    @Test
    void getStoreListsTheVisibleFoldersOfExternalStorage() throws Exception {
        // Dot-folders must not be listed as stores.
        new File(Gateway.STORAGE, "external/.hidden").mkdirs();
        List<?> stores = (List<?>) data(send("get-store")).get("stores");
        assertTrue(stores.contains("/usb-a"), String.valueOf(stores));
        assertFalse(stores.contains("/.hidden"));
    }

    @Test
    void createProbesTheUrlAndTheDelayedStartDownloadsThroughTheTimedTaskManager() throws Exception {
        String path = "/files/delayed-" + IDS.incrementAndGet() + ".bin";
        // An absolute time in ms, two seconds ahead, sent as text.
        long delay = System.currentTimeMillis() + 2000;
        String taskId = create(path, "delay", String.valueOf(delay));
        Map<?, ?> task = task(taskId);
        assertEquals("Create", task.get("status"));
        // path.substring(7) drops "/files/", so the file takes the URL's last segment as its name.
        assertEquals(path.substring(7), task.get("fileName"));
        assertEquals((double) BODY.length, task.get("length"));
        assertEquals((double) delay, task.get("delay"));

        Event done = completed(path);
        // Finishing no earlier than delay shows that the task was held until its time.
        assertTrue(System.currentTimeMillis() >= delay);
        // substring(6) keeps "/delayed-N.bin"; the reported path is relative to external storage
        // and starts with the store.
        assertEquals("/dl" + path.substring(6), done.getProperty("path"));
        assertArrayEquals(BODY, Files.readAllBytes(new File(STORE, path.substring(7)).toPath()));
        assertEquals("Complete", task(taskId).get("status"));
    }

    @Test
    void stopKeepsThePartialFileAndContinueResumesItWithARange() throws Exception {
        // The query string makes each URL, and so each file-change match, unique, while the path
        // still starts with /slow.
        String path = "/slow/source.bin?" + IDS.incrementAndGet();
        String name = "resumed-" + IDS.incrementAndGet() + ".bin";
        String taskId = create(path, "fileName", name);
        // While the download runs, data goes to name + ".download", which must be gone once the
        // task completes.
        File partial = new File(STORE, name + ".download");
        assertEquals(true, data(send("download-start", "taskId", taskId)).get("success"));
        // Waits for the first bytes, so the stop lands mid-transfer.
        while (partial.length() == 0) {
            Thread.sleep(20);
        }
        assertEquals(true, data(send("download-stop", "taskId", taskId)).get("success"));
        // Gives the transfer time to notice the stop before the kept size is read.
        Thread.sleep(300);
        long kept = partial.length();
        assertTrue(kept > 0 && kept < BODY.length, "kept " + kept);
        assertEquals("Stop", task(taskId).get("status"));

        assertEquals(true, data(send("download-continue", "taskId", taskId)).get("success"));
        assertEquals("/dl/" + name, completed(path).getProperty("path"));
        // The continue must request an open range from the kept length, e.g. bytes=120000- after
        // 120000 bytes.
        assertTrue(RANGES.contains(path + " bytes=" + kept + "-"), String.valueOf(RANGES));
        assertArrayEquals(BODY, Files.readAllBytes(new File(STORE, name).toPath()));
        assertFalse(partial.exists());
        // a completed task is not stopped
        assertEquals(false, data(send("download-pause", "taskId", taskId)).get("success"));
        assertEquals("Complete", task(taskId).get("status"));
    }

    @Test
    void aResumeAnsweredWithTheWholeFileStartsOverAndAnErrorStatusStopsTheTask() throws Exception {
        // /slow/whole answers a resume with 200 and the full body.
        String path = "/slow/whole.bin?" + IDS.incrementAndGet();
        String name = "whole-" + IDS.incrementAndGet() + ".bin";
        String taskId = create(path, "fileName", name);
        File partial = new File(STORE, name + ".download");
        send("download-start", "taskId", taskId);
        while (partial.length() == 0) {
            Thread.sleep(20);
        }
        send("download-stop", "taskId", taskId);
        Thread.sleep(300);
        send("download-continue", "taskId", taskId);
        completed(path);
        // The plug-in must start over rather than append, or the file would be longer than BODY
        // and differ from it.
        assertArrayEquals(BODY, Files.readAllBytes(new File(STORE, name).toPath()));

        String gone = "/gone/missing-" + IDS.incrementAndGet() + ".bin";
        // create succeeds because the probe is still answered.
        String goneId = create(gone);
        send("download-start", "taskId", goneId);
        String status = "Download";
        // Polls for up to 100 × 50 ms = 5 s while the status reads Download, which is also its
        // starting value here.
        for (int i = 0; i < 100 && "Download".equals(status); i++) {
            Thread.sleep(50);
            status = (String) task(goneId).get("status");
        }
        assertEquals("Stop", status);
        // A failed download leaves no file named after the URL.
        assertFalse(new File(STORE, gone.substring(6)).exists());
    }

    @Test
    void taskListIsPagedByFiveAndFilteredByStatus() throws Exception {
        // Counts the Create tasks that already exist, since other tests leave theirs in the same
        // plug-in.
        Map<?, ?> before = data(send("download-get-task-list", "status", "Create", "page", 0d));
        int total = ((Double) before.get("total")).intValue() + 6;
        for (int i = 0; i < 6; i++) {
            create("/files/listed-" + IDS.incrementAndGet() + ".bin");
        }
        Map<?, ?> first = data(send("download-get-task-list", "status", "Create", "page", 0d));
        assertEquals((double) total, first.get("total"));
        // Ceiling of total / 5: a total of 13 gives (13 + 4) / 5 = 3 pages.
        int pages = (total + 4) / 5;
        assertEquals((double) pages, first.get("pageCount"));
        assertEquals(5, ((List<?>) first.get("tasks")).size());
        for (Object task : (List<?>) first.get("tasks")) {
            assertEquals("Create", ((Map<?, ?>) task).get("status"));
        }
        Map<?, ?> last = data(send("download-get-task-list", "status", "Create", "page", pages - 1d));
        // The last page holds the rest: 13 - 5 × 2 = 3 tasks.
        assertEquals(total - 5 * (pages - 1), ((List<?>) last.get("tasks")).size());
        // A page past the end is empty, not an error.
        assertEquals(0, ((List<?>) data(send("download-get-task-list", "status", "Create", "page", (double) pages)).get("tasks")).size());
        // without a page, more than five tasks are refused
        Map<?, ?> all = send("download-get-task-list", "status", "Create");
        assertEquals(-1.0, all.get("code"));
        assertEquals("任务列表过长", data(all).get("errorMessage"));
    }

    @Test
    void deleteMarksTheTaskOrRemovesItWithItsFile() throws Exception {
        String path = "/files/deleted-" + IDS.incrementAndGet() + ".bin";
        String taskId = create(path);
        send("download-start", "taskId", taskId);
        completed(path);
        File file = new File(STORE, path.substring(7));
        assertTrue(file.exists());

        // With deleteFile false, the task is only marked Delete and the file stays.
        assertEquals(true, data(send("download-delete-task", "taskId", taskId, "deleteFile", false)).get("success"));
        assertEquals("Delete", task(taskId).get("status"));
        assertTrue(file.exists());

        assertEquals(true, data(send("download-delete-task", "taskId", taskId, "deleteFile", true)).get("success"));
        assertFalse(file.exists());
        // After deleteFile true, the task is gone and get-task answers -2, the unknown-task code.
        assertEquals(-2.0, send("download-get-task", "taskId", taskId).get("code"));
        // The removal is announced as a file-change event with the file's path and no url, unlike
        // a completion.
        Gateway.await(FILE_CHANGE, e -> ("/dl" + path.substring(6)).equals(e.getProperty("path")) && e.getProperty("url") == null, 5000);
    }

    @Test
    void taskStatusSetsTheStatusOfAKnownTask() throws Exception {
        String taskId = create("/files/status-" + IDS.incrementAndGet() + ".bin");
        // The status is set directly, here on a task that never started.
        assertEquals(true, data(send("download-task-status", "taskId", taskId, "status", "Stop")).get("success"));
        assertEquals("Stop", task(taskId).get("status"));
        assertEquals(false, data(send("download-task-status", "taskId", "no-such-task", "status", "Stop")).get("success"));
    }

    @Test
    void startingAnUnknownTaskAnswersMinusTwo() throws Exception {
        Map<?, ?> reply = send("download-start", "taskId", "no-such-task");
        // Unknown task ids answer code -2 together with success false.
        assertEquals(-2.0, reply.get("code"));
        assertEquals(false, data(reply).get("success"));
        assertEquals("找不到下载任务 [no-such-task]", data(reply).get("errorMessage"));
    }
}
