package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * One step of a DownloadController run. A step hands over to the next through
 * controller.dispatchHandler; every run ends in exactly one of completed, finished or failed.
 */
public interface DownloadHandler {

    void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener);
}
