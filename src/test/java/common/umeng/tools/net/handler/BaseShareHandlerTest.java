/*
 * Tests BaseShareHandler.executeTask and the command handlers' format replies. The first test
 * creates a download task for an app URL on BridgePageTest's server and checks the cached file,
 * the package row at 1/100 and the AppInfoHandler reply. The second feeds bad entries and
 * arguments, plus an anonymous ShareHandler returning a fixed ResultState, and checks each
 * command's numeric result code.
 */
package common.umeng.tools.net.handler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import common.umeng.tools.appupdate.model.AppInfo;
import common.umeng.tools.appupdate.model.ReportEvent;
import common.umeng.tools.cache.command.AppInfoHandler;
import common.umeng.tools.cache.command.CreateTaskHandler;
import common.umeng.tools.cache.command.DownloadTaskHandler;
import common.umeng.tools.cache.command.FinishActivityHandler;
import common.umeng.tools.cache.command.InstalledCheckHandler;
import common.umeng.tools.sdk.core.bridge.ResultState;
import common.umeng.tools.sdk.core.bridge.model.CallbackInfo;
import common.umeng.tools.sdk.core.report.model.TaskInfo;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.stats.model.AdaptiveConfig;
import common.umeng.tools.stats.model.ReportEntry;
import common.umeng.tools.webview2.BridgePageTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseShareHandlerTest {

    /**
     * Builds the smallest entry executeTask reads: an event whose app info holds the package name
     * and whose task info holds the URL.
     */
    private static ReportEntry task(String pkg, String url) {
        ReportEvent event = new ReportEvent(1, 0);
        AppInfo app = new AppInfo();
        app.setPackageName(pkg);
        event.setAppInfo(app);
        TaskInfo info = new TaskInfo();
        info.setTaskUrl(url);
        event.setTaskInfo(info);
        ReportEntry entry = new ReportEntry();
        entry.setEvent(event);
        return entry;
    }

    @Test
    public void createdTaskDownloadsIntoCacheAndTracksThePackage() throws Exception {
        BridgePageTest.resetSingletons();
        HttpServer server = BridgePageTest.startServer();
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            BaseShareHandler handler = new BaseShareHandler(ctx, null, new AdaptiveConfig(0, 0));
            assertEquals(ResultState.Success, handler.executeTask(task("com.t", url), new CallbackInfo(0, null, null)));
            // The package row is keyed by the digest of the package name. It is polled until
            // status 1, then must show progress 100.
            assertEquals(100, BridgePageTest.awaitStatus(ctx, DigestUtil.digest("com.t"), 1).getProgress());
            // The file lands in the cache directory under the digest of the URL and must hold
            // exactly the bytes "GET:".
            File file = new File(ctx.getCacheDir(), DigestUtil.digest(url));
            assertEquals("GET:", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            // AppInfoHandler looks up the package given under the blank key and answers with its
            // progress, 100 here.
            assertEquals("{\"\":{\"\":100}}", new AppInfoHandler().format(handler, null, "{\"\":\"com.t\"}"));
        } finally {
            server.stop(0);
        }
    }

    // A handler with the given answer to executeTask.
    private static ShareHandler answering(final ResultState state) {
        return new ShareHandler() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public Activity getActivity() {
                return null;
            }

            public ResultState executeTask(ReportEntry entry, CallbackInfo callback) {
                return state;
            }

            // Attaching does nothing; these tests only call executeTask and the context and
            // activity getters.
            public void attach(Executor executor) {
            }
        };
    }

    @Test
    public void commandsAnswerTheirErrorCodes() {
        Context ctx = RuntimeEnvironment.getApplication();
        BaseShareHandler handler = new BaseShareHandler(ctx, null, null);
        // Missing event, task info or URL: Exception; a blank URL is refused.
        assertEquals(ResultState.Exception, handler.executeTask(new ReportEntry(), null));
        assertEquals(ResultState.Exception, handler.executeTask(task("com.t", " "), null));
        // 2: bad arguments (an id and a URL under the one blank key cannot both be valid).
        assertEquals("{\"\":2}", new InstalledCheckHandler().format(handler, null, "{}"));
        assertEquals("{\"\":2}", new DownloadTaskHandler().format(handler, null, "not json"));
        assertEquals("{\"\":2}", new CreateTaskHandler().format(handler, null, "{\"\":{\"\":\"http://127.0.0.1/a\"}}"));
        // 3: no context or activity, or the task failed; 4: unsupported.
        assertEquals("{\"\":3}", new AppInfoHandler().format(null, null, "{\"\":\"com.t\"}"));
        assertEquals("{\"\":3}", new FinishActivityHandler().format(handler, null, "{}"));
        // All three commands get the same arguments, so only the returned state changes the code:
        // Exception gives 3, UnSupport 4 and Success 0.
        String args = "{\"\":{\"\":5}}";
        assertEquals("{\"\":3}", new CreateTaskHandler().format(answering(ResultState.Exception), null, args));
        assertEquals("{\"\":4}", new CreateTaskHandler().format(answering(ResultState.UnSupport), null, args));
        assertEquals("{\"\":0}", new CreateTaskHandler().format(answering(ResultState.Success), null, args));
    }
}
