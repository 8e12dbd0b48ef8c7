package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadStorage;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 104: a usable target file completes the run; anything else is deleted and fails (107).
 */
public class CompleteHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        int next = 0;
        try {
            DownloadStorage storage = controller.getStorage();
            if (storage.isDownloadComplete(key) || storage.isPending(key)) {
                listener.notifyCompleted(key);
            } else {
                key.getFile().delete();
                next = 107;
            }
        } catch (Throwable e) {
            next = 107;
        }
        if (next != 0) {
            controller.dispatchHandler(next);
        }
    }
}
