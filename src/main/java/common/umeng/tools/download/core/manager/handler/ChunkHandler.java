package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 101: waits while the temp file stays fresh, then checks again from step 100.
 */
public class ChunkHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        int next;
        try {
            listener.notifyStopped(key);
            while (controller.isTempFileFresh()) {
                Thread.sleep(1000);
            }
            next = 100;
        } catch (Throwable e) {
            next = 107;
        }
        controller.dispatchHandler(next);
    }
}
