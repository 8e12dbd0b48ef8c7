/*
 * Exercises the commands and callbacks of the ExtendedWebView shown in a dialog, with Robolectric
 * and a local echo server. setUp resets the singletons, starts the server, runs a DialogShowTask
 * whose config points the page at /page under session key k, and digs the page out of the latest
 * dialog's view tree. Tests then call page.format with a handler name and a JSON argument and
 * check the JSON returned. Others wait for download rows through awaitStatus, or send callbacks
 * from a worker thread and read the page's last loaded URL after idling the main looper.
 */
package common.umeng.tools.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.stats.model.AdaptiveConfig;
import common.umeng.tools.web.callback.CallbackDispatcher;
import common.umeng.tools.web.callback.CallbackOwner;
import common.umeng.tools.web.callback.ResourceTask;
import common.umeng.tools.webview2.dialog.DialogShowTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ReportServer;

/** The page's commands and callbacks through the dialog's ExtendedWebView. */
@RunWith(RobolectricTestRunner.class)
public class BridgePageTest {
    private HttpServer server;
    private Activity activity;
    private ExtendedWebView page;

    // Fresh download owner and state table on this test's application.
    public static void resetSingletons() throws Exception {
        // Each class needs a static field named instance or getDeclaredField throws; an open
        // SQLiteOpenHelper is closed before the reference is cleared so its database is released,
        // and the null lets the next getInstance build a fresh object.
        for (Class c : new Class[]{CallbackOwner.class, CacheDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) f.get(null)).close();
            }
            f.set(null, null);
        }
    }

    // Answers "<method>:<body>" to every request.
    public static HttpServer startServer() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The reply is the request method, a colon and the request body: GET: for a bare GET,
            // POST:a=1 for a post of a=1; the download and resource tests read these back.
            byte[] body = (ex.getRequestMethod() + ":" + new String(read(ex.getRequestBody()), "UTF-8")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        return s;
    }

    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until the stream ends: read returns -1 at the end and otherwise blocks until at
        // least one byte arrives.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    public static CacheRecord awaitStatus(Context ctx, String packageKey, int status) throws InterruptedException {
        // The sleep sits in the update clause, so the first query runs at once and later ones
        // every 100 ms until 30 seconds pass; a missing row or another status keeps polling.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            CacheRecord r = CacheDatabase.getInstance(ctx).query(packageKey);
            if (r != null && r.getStatus() == status) {
                return r;
            }
        }
        throw new AssertionError("no status " + status);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Pre-order walk in which each match overwrites the last, so the result is the ExtendedWebView
     * visited last, or the passed-in value (null from setUp) when there is none.
     */
    private static ExtendedWebView findLast(View v, ExtendedWebView last) {
        if (v instanceof ExtendedWebView) {
            last = (ExtendedWebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            last = findLast(((ViewGroup) v).getChildAt(i), last);
        }
        return last;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastUrl() {
        // Idling first lets loads posted to the main looper from other threads reach the page
        // before its URL is read.
        idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before anything in this test can call getInstance, so no object built on an
        // earlier test's application is reused.
        resetSingletons();
        server = startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdaptiveConfig cfg = new AdaptiveConfig(0, 0);
        cfg.setEndpoint(url("/page"));
        // k is the key the callback and resource tests address; callbacks under any other key must
        // leave this page alone.
        cfg.setSessionId("k");
        // Run directly on the test thread; the idle that follows lets the dialog show before its
        // view tree is searched.
        new DialogShowTask(activity, cfg).run();
        idle();
        page = findLast(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null);
    }

    @After
    public void tearDown() {
        // Detaches the page from the dispatcher.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        server.stop(0);
    }

    @Test
    public void pageCommandsReadPackagesAndFinishTheActivity() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.a";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // The result array holds 1 for the installed com.a and 0 for com.b, in the order the names
        // were asked.
        assertEquals("{\"\":{\"\":[{\"\":1},{\"\":0}]}}",
                page.format("InstalledCheckHandler", "{\"\":[\"com.a\",\"com.b\"]}"));
        // No row for the package yet: status and progress 0.
        assertEquals("{\"\":{\"\":0}}", page.format("AppInfoHandler", "{\"\":\"com.a\"}"));
        assertEquals("{\"\":{\"\":1}}", page.format("FinishActivityHandler", "{}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateThroughThePageDownloadsTheApk() throws Exception {
        String apk = url("/a.apk");
        assertEquals("{\"\":0}", page.format("UpdateHandler", "{\"\":[{\"\":\"" + apk + "\"}]}"));
        // The download row and the cached file are both named by the digest of the apk address;
        // status 1 comes with progress 100, and the file holds GET:, the echo of a bodiless GET.
        assertEquals(100, awaitStatus(activity, DigestUtil.digest(apk), 1).getProgress());
        File file = new File(activity.getApplicationContext().getCacheDir(), DigestUtil.digest(apk));
        assertEquals("GET:", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void downloadTaskWritesRowsAndSendsOneReport() throws Exception {
        // These properties point StatsReporter at the local ReportServer; the old values are saved
        // here and put back in finally so later tests see them as before.
        String hostKey = "common.umeng.tools.http.StatsReporter.host";
        String portKey = "common.umeng.tools.http.StatsReporter.port";
        String oldHost = System.getProperty(hostKey);
        String oldPort = System.getProperty(portKey);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ReportServer stats = ReportServer.start();
        try {
            System.setProperty(hostKey, "127.0.0.1");
            System.setProperty(portKey, String.valueOf(stats.port()));
            assertEquals("{\"\":0}", page.format("DownloadTaskHandler", "{\"\":[{\"\":\"com.a\"}]}"));
            // The row for this command is keyed by the digest of the package name, as the update
            // download is keyed by the digest of its address.
            assertNotNull(CacheDatabase.getInstance(activity).query(DigestUtil.digest("com.a")));
            // The received list must equal a single report carrying the package name in both ac
            // and lb and the value -999.
            assertEquals(Arrays.asList("{\"ac\":\"com.a\",\"lb\":\"com.a\",\"val\":-999}"), stats.received(1, 30000));
        } finally {
            stats.stop();
            restore(hostKey, oldHost);
            restore(portKey, oldPort);
        }
    }

    private static void restore(String key, String value) {
        // System.setProperty rejects a null value, so a property that was unset before is cleared
        // instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * The join gives up after 30 seconds without failing; the assertions that follow then see
     * whatever the thread had done.
     */
    private static void onWorker(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join(30000);
    }

    @Test
    public void callbacksReachOnlyThePageWithTheSessionKey() throws Exception {
        // The wrong key leaves the page on the /page address it got in setUp.
        onWorker(() -> CallbackDispatcher.getInstance().onCallback("other", "javascript:g(2)"));
        assertEquals(url("/page"), lastUrl());
        onWorker(() -> CallbackDispatcher.getInstance().onCallback("k", "javascript:f(1)"));
        assertEquals("javascript:f(1)", lastUrl());
    }

    @Test
    public void resourceTaskPostsParamsAndCallsThePageBack() throws Exception {
        String res = url("/res");
        // The page is called back as cb with 7, 0, the resource address and the response body;
        // POST:a=1 in that body shows the task posted a=1.
        onWorker(new ResourceTask(activity, "k", "cb", res, 7, true, "a=1"));
        assertEquals("javascript:cb(7,0,'" + res + "','POST:a=1')", lastUrl());
    }
}
