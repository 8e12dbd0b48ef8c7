package common.umeng.tools.download.core.manager.handler;

import android.content.Context;

import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.download.task.RetryDownloadTask;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Step 105: reports progress once a second while the worker runs, then goes to 104 on success,
 * 103 on a size mismatch and 107 when the worker gave up.
 */
public class ProgressHandler implements DownloadHandler {

    @Override
    public void handle(Context context, DownloadController controller, CacheKey key, DownloadListener listener) {
        int next;
        try {
            RetryDownloadTask worker = controller.getWorker();
            long lastBytes = worker.getDownloadedBytes();
            long lastTime = System.currentTimeMillis();
            while (worker.isRunning()) {
                Thread.sleep(1000);
                long bytes = worker.getDownloadedBytes();
                long now = System.currentTimeMillis();
                long speed = now > lastTime ? (bytes - lastBytes) * 1000 / (now - lastTime) : 0;
                lastBytes = bytes;
                lastTime = now;
                listener.notifyProgress(key, worker.getProgress(), speed, bytes, worker.getTotalBytes());
            }
            if (worker.isSucceeded()) {
                next = 104;
            } else if (worker.isFailed()) {
                next = 103;
            } else {
                next = 107;
            }
        } catch (Throwable e) {
            next = 107;
        }
        controller.dispatchHandler(next);
    }
}
