package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 106: the target file was already there.
 */
public class FileHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        try {
            listener.notifyFinished(key);
        } catch (Throwable e) {
            controller.dispatchHandler(107);
        }
    }
}
