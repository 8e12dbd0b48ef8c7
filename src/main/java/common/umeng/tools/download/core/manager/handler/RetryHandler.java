package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 103: the received size did not match, so the temp file is dropped and the run fails (107).
 * The next addTask starts afresh.
 */
public class RetryHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        try {
            controller.getTempFile().delete();
        } catch (Throwable e) {
        }
        controller.dispatchHandler(107);
    }
}
