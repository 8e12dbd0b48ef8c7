/*
 * Drives downloads end to end against a local HTTP server. A test starts work through
 * CallbackOwner.download or FileCacheManager.loadBitmap. Static listeners append a label per URL
 * into EVENTS and record each task's file in FILES, and the helpers poll those maps until a
 * terminal label appears. The server answers each path differently (404, chunked, a dropped
 * connection, Range honoured or ignored) and logs "path range" into requests, so tests can check
 * which requests went out. EVENTS and FILES persist across tests: each download first removes its
 * URL's events, but FILES is never cleared.
 */
package common.umeng.tools.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import common.umeng.tools.download.core.image.listener.ImageConsumer;
import common.umeng.tools.filecache.FileCacheManager;
import common.umeng.tools.lib.core.download.listener.ImageStateListener;
import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.web.callback.CallbackOwner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    // Singletons outlive a test, so the listeners are static and added once.
    static final Map<String, List<String>> EVENTS = new ConcurrentHashMap<String, List<String>>();
    /**
     * Holds the last CacheKey file seen for each URL; only the CacheKey overload of add writes it,
     * so image consumer events never touch it.
     */
    static final Map<String, File> FILES = new ConcurrentHashMap<String, File>();
    /**
     * Every callback except onProgress appends a fixed label. Tests compare against these labels,
     * and terminal treats "completed", "finished", "failed" and "removed" as end events.
     */
    static final ImageStateListener RECORDER = new ImageStateListener() {
        public void onRemove(CacheKey k) { add(k, "added"); }
        public void onPause(CacheKey k) { add(k, "stopped"); }
        public void onProgress(CacheKey k, long cur, long total, int progress, long speed) { }
        public void onComplete(CacheKey k) { add(k, "completed"); }
        public void onFinish(CacheKey k) { add(k, "finished"); }
        public void onError(CacheKey k) { add(k, "failed"); }
        public void onWaiting(CacheKey k) { add(k, "removed"); }
    };
    /**
     * Image callbacks carry only the key string, so they use the String overload; "loaded" is the
     * label the bitmap test polls for.
     */
    static final ImageConsumer CONSUMER = new ImageConsumer() {
        public void onLoaded(String key, Bitmap bitmap) { add(key, "loaded"); }
        public void onLoadStarted(String key) { add(key, "started"); }
        public void onLoadFailed(String key) { add(key, "loadFailed"); }
    };

    /**
     * The file is stored before the event, so by the time await sees a terminal label, FILES
     * already holds the file that download reads.
     */
    static void add(CacheKey k, String event) {
        FILES.put(k.getUrl(), k.getFile());
        add(k.getUrl(), event);
    }

    /**
     * putIfAbsent followed by a fresh get makes two threads racing on a new URL append to the same
     * list; a plain put could replace a list that already holds an event.
     */
    static void add(String url, String event) {
        List<String> list = EVENTS.get(url);
        if (list == null) {
            EVENTS.putIfAbsent(url, new CopyOnWriteArrayList<String>());
            list = EVENTS.get(url);
        }
        list.add(event);
    }

    /**
     * Filled with i*7 cut to a byte, so slices at different offsets differ and a resume from the
     * wrong position fails the byte comparison.
     */
    final byte[] body = new byte[5000];
    /**
     * One entry per request, "path Range", with "null" when no Range header was sent, e.g.
     * "/resume bytes=2000-".
     */
    final List<String> requests = new CopyOnWriteArrayList<String>();
    Context ctx;
    HttpServer server;
    String base;
    byte[] png;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // A 2x2 ARGB bitmap compressed to PNG; it is served for every path starting with /img, so
        // the image loader gets decodable bytes.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bo);
        png = bo.toByteArray();
        DownloadManager.getInstance().addListener(RECORDER);
        // Port 0 lets the system pick a free port; base is built from the bound address after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(path + " " + range);
            byte[] out = path.startsWith("/img") ? png : body;
            int code = 200;
            if (path.equals("/missing")) {
                // Length -1 sends the 404 with no body.
                ex.sendResponseHeaders(404, -1);
            } else if (path.equals("/chunked")) {
                // Length 0 makes HttpServer use chunked transfer encoding, so the client sees no
                // Content-Length.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(out);
            } else if (path.equals("/cut") && range == null) {
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out, 0, 1000);
                os.flush();
                throw new IOException("connection dropped");
            } else {
                // Range is read as "bytes=N-": substring(6, length-1) strips the prefix and the
                // trailing dash, so "bytes=2000-" gives 2000 and a 206 with the last 3000 bytes.
                // "/norange" ignores the header and answers 200 with the whole body.
                if (range != null && !path.equals("/norange")) {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    out = Arrays.copyOfRange(out, from, out.length);
                    code = 206;
                }
                ex.sendResponseHeaders(code, out.length);
                ex.getResponseBody().write(out);
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Hex MD5 of the UTF-8 URL. %032x restores the leading zeros that BigInteger drops, matching
     * the cache file names.
     */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Polls every 50 ms for up to 30 seconds; at the deadline the assert fails the test instead of
     * letting it hang.
     */
    static void await(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!c.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Filters a copy so the shared list is untouched. Duplicates are kept, so download can require
     * exactly one terminal label.
     */
    static List<String> terminal(String url) {
        List<String> t = new CopyOnWriteArrayList<String>(EVENTS.get(url));
        t.retainAll(Arrays.asList("completed", "finished", "failed", "removed"));
        return t;
    }

    /**
     * Removing old events first stops an earlier run of the same URL from satisfying the wait. The
     * download must then end with exactly the expected terminal label and a file named by the
     * URL's MD5. The file is returned even after a failure, so callers check whether it exists.
     */
    File download(String path, String pkg, String expectedEnd) throws Exception {
        final String url = base + path;
        EVENTS.remove(url);
        assertTrue(CallbackOwner.getInstance(ctx).download(url, pkg));
        await(() -> EVENTS.containsKey(url) && !terminal(url).isEmpty());
        assertEquals(Arrays.asList(expectedEnd), terminal(url));
        File f = FILES.get(url);
        assertEquals(md5(url), f.getName());
        return f;
    }

    File partial(String path, byte[] prefix) throws Exception {
        // Places a partial file beside the cached "/f" file, named by the URL's MD5 plus ".ymtf",
        // for the next download of path to find. "/f" must already be downloaded in the same test,
        // because base changes with each server.
        File temp = new File(FILES.get(base + "/f").getParentFile(), md5(base + path) + ".ymtf");
        FileOutputStream o = new FileOutputStream(temp);
        o.write(prefix);
        o.close();
        // an old temp file: no other writer is busy with it
        temp.setLastModified(System.currentTimeMillis() - 60000);
        return temp;
    }

    // Job 1: files land at <cacheDir>/<md5 of url>, resume with Range, 200 restarts, chunked replies.
    @Test
    public void downloadsIntoCacheAndResumes() throws Exception {
        File f = download("/f", "pkg.f", "completed");
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
        // The first label for a fresh download must be "added", ahead of any terminal one.
        assertEquals("added", EVENTS.get(base + "/f").get(0));
        // The package row is written asynchronously, so the test polls until status is 1 before
        // reading progress.
        await(() -> CacheDatabase.getInstance(ctx).query("pkg.f").getStatus() == 1);
        assertEquals(100, CacheDatabase.getInstance(ctx).query("pkg.f").getProgress());

        // With 2000 correct bytes on disk, the client must ask from byte 2000, and the temp file
        // must be gone once the full file is in place.
        File temp = partial("/resume", Arrays.copyOf(body, 2000));
        f = download("/resume", "pkg.r", "completed");
        assertTrue(requests.contains("/resume bytes=2000-"));
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
        assertFalse(temp.exists());

        // The server ignores the Range and replies 200 with the whole body. The final file must
        // still equal body, so the client has to drop the 3000 junk bytes rather than append to
        // them.
        byte[] junk = new byte[3000];
        Arrays.fill(junk, (byte) 'x');
        partial("/norange", junk);
        f = download("/norange", "pkg.n", "completed");
        assertTrue(requests.contains("/norange bytes=3000-"));
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));

        f = download("/chunked", "pkg.c", "completed");
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
    }

    // Rules: a dropped connection is retried from its offset, a 404 fails once without retry, a
    // file already there finishes without a request; one terminal event per task.
    @Test
    public void retriesFailsAndFinishes() throws Exception {
        // The first "/cut" reply stops at byte 1000; the log must show exactly one retry, resuming
        // at that offset.
        File f = download("/cut", "pkg.cut", "completed");
        assertEquals(Arrays.asList("/cut null", "/cut bytes=1000-"), requests);
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));

        requests.clear();
        // A 404 ends in "failed" after a single request and leaves no file; the package row then
        // reaches status 3.
        f = download("/missing", "pkg.m", "failed");
        assertFalse(f.exists());
        assertEquals(Arrays.asList("/missing null"), requests);
        await(() -> CacheDatabase.getInstance(ctx).query("pkg.m").getStatus() == 3);

        requests.clear();
        // The complete file from the first "/cut" is still in the cache, so this run ends
        // "finished" with no request at all.
        download("/cut", "pkg.cut", "finished");
        assertTrue(requests.isEmpty());
    }

    // Files already in the cache end with their package row at 1/100; the last round downloads
    // the first of them again.
    @Test
    public void cachedFilesFinishEachTime() throws Exception {
        // This download only serves to find the cache directory.
        File dir = download("/f", "pkg.c", "completed").getParentFile();
        // i runs 0 to 10, so i % 10 gives /c0 to /c9 and then /c0 again. Each file is written into
        // the cache first, so every round ends "finished" and the shared "pkg.c" row returns to
        // status 1 and progress 100.
        for (int i = 0; i <= 10; i++) {
            Files.write(new File(dir, md5(base + "/c" + i % 10)).toPath(), body);
            download("/c" + i % 10, "pkg.c", "finished");
            await(() -> CacheDatabase.getInstance(ctx).query("pkg.c").getStatus() == 1);
            assertEquals(100, CacheDatabase.getInstance(ctx).query("pkg.c").getProgress());
        }
    }

    // Job 2: a bitmap from the server (started, then loaded), then from memory; a file already on
    // disk is loaded without a request.
    @Test
    public void loadsBitmapsThroughMemoryAndDisk() throws Exception {
        FileCacheManager m = FileCacheManager.getInstance(ctx);
        m.addListener(CONSUMER);
        final String a = base + "/img/a.png";
        // The first load misses memory and returns null while the fetch runs. Once the download
        // labels "added" and "completed" are removed, the consumer labels read "started" then
        // "loaded".
        assertNull(m.loadBitmap(a));
        await(() -> EVENTS.containsKey(a) && EVENTS.get(a).contains("loaded"));
        assertEquals(Arrays.asList("started", "loaded"), remove(EVENTS.get(a), "added", "completed"));
        // After loading, the same URL returns a bitmap at once.
        assertNotNull(m.loadBitmap(a));
        File fa = FILES.get(a);
        assertEquals(md5(a), fa.getName());
        assertArrayEquals(png, Files.readAllBytes(fa.toPath()));

        final String b = base + "/img/b.png";
        // Writing b's file under its MD5 name lets the loader find it on disk. It reports only
        // "finished" and "loaded", and the request log still holds a's single request.
        Files.write(new File(fa.getParentFile(), md5(b)).toPath(), png);
        assertNull(m.loadBitmap(b));
        await(() -> EVENTS.containsKey(b) && EVENTS.get(b).contains("loaded"));
        assertEquals(Arrays.asList("finished"), terminal(b));
        assertEquals(Arrays.asList("loaded"), remove(EVENTS.get(b), "finished"));
        assertNotNull(m.loadBitmap(b));
        assertEquals(Arrays.asList("/img/a.png null"), requests);
    }

    /**
     * Drops every occurrence of the given labels from a copy, leaving the shared list unchanged.
     */
    static List<String> remove(List<String> list, String... drop) {
        List<String> copy = new CopyOnWriteArrayList<String>(list);
        copy.removeAll(Arrays.asList(drop));
        return copy;
    }
}
