package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadStorage;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 100: a usable target file finishes at once (106); a temp file another writer touched
 * recently is waited for (101); otherwise the download starts (102).
 */
public class ResumeHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        int next;
        try {
            DownloadStorage storage = controller.getStorage();
            if (key.getFile().exists() && (storage.isDownloadComplete(key) || storage.isPending(key))) {
                next = 106;
            } else if (controller.isTempFileFresh()) {
                next = 101;
            } else {
                next = 102;
            }
        } catch (Throwable e) {
            next = 107;
        }
        controller.dispatchHandler(next);
    }
}
