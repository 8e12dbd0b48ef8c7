package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 107: the run failed.
 */
public class ErrorHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        try {
            listener.notifyFailed(key);
        } catch (Throwable e) {
        }
    }
}
