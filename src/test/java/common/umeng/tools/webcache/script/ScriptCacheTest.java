/*
 * Checks that a script cached for a page URL reaches a WebView as a javascript: URL, under
 * Robolectric. In the inline case the cached text is the script itself. In the remote case the
 * cached text is a script address on a local JDK HttpServer that counts every request: the body is
 * fetched once, reused by ScriptLoader for a second view, and a 404 answer from ScriptFetchTask is
 * neither loaded nor kept. awaitUrl polls the view while draining the main looper, so work posted
 * there gets to run.
 */
package common.umeng.tools.webcache.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptCacheTest {

    // An inline script cached for a page is loaded as a javascript: URL.
    @Test
    public void injectsInlineScript() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView view = new WebView(activity);
        // The spaces around f(1) do not appear in the expected URL, so the cached text is trimmed
        // before the javascript: prefix is added.
        ScriptCacheManager.getInstance().cacheScript("http://page/a", " f(1) ");
        ScriptCacheManager.getInstance().loadCachedScript(activity, view, "http://page/a");
        assertEquals("javascript:f(1)", shadowOf(view).getLastLoadedUrl());
    }

    // A remote script is fetched once, kept, and injected; a second load makes no request.
    // A script that answers 404 is neither injected nor kept.
    @Test
    public void fetchesKeepsAndInjectsRemoteScript() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port; the script address reads it back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            // Only /s.js gets 200 with g(2); any other path still counts a hit and gets 404 with
            // body h(3), so a loaded h(3) would mean an error body was used.
            boolean found = ex.getRequestURI().getPath().equals("/s.js");
            byte[] out = (found ? "g(2)" : "h(3)").getBytes("UTF-8");
            ex.sendResponseHeaders(found ? 200 : 404, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String script = "http://127.0.0.1:" + server.getAddress().getPort() + "/s.js";
            Activity activity = Robolectric.setupActivity(Activity.class);
            WebView view = new WebView(activity);
            activity.setContentView(view);
            ScriptCacheStore.getInstance().cacheScript("http://page/b", script);
            ScriptCacheStore.getInstance().loadCachedScript(activity, view, "http://page/b");
            awaitUrl(view, "javascript:g(2)");

            WebView second = new WebView(activity);
            activity.setContentView(second);
            ScriptLoader.loadScriptAsync(activity, second, script);
            awaitUrl(second, "javascript:g(2)");
            // One hit after two loads of the same address: the second view got the body kept from
            // the first fetch, with no new request.
            assertEquals(1, hits.get());

            // the task the loader runs on its pool, run here one after the other
            String gone = script.replace("s.js", "gone.js");
            // Each run requests gone.js again, taking hits from 1 to 3, so the 404 answer was not
            // kept; the second view still shows javascript:g(2), so h(3) was never loaded.
            new ScriptFetchTask(activity, gone, second).run();
            new ScriptFetchTask(activity, gone, second).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, hits.get());
            assertEquals("javascript:g(2)", shadowOf(second).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Waits up to 30 seconds in 50 ms steps, idling the main looper after each sleep; the
     * assertion fails the test once the deadline passes.
     */
    static void awaitUrl(WebView view, String url) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!url.equals(shadowOf(view).getLastLoadedUrl())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
