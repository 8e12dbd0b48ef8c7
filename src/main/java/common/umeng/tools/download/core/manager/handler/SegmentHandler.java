package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 102: starts the worker, then follows it (105).
 */
public class SegmentHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        int next;
        try {
            listener.notifyAdded(key);
            controller.startDownload();
            next = 105;
        } catch (Throwable e) {
            next = 107;
        }
        controller.dispatchHandler(next);
    }
}
