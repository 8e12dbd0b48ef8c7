/*
 * Submits a Runnable to the shared download thread pool, dropping any Exception raised by
 * submission.
 */
package common.umeng.tools.download.task;

import common.umeng.tools.download.core.thread.DownloadThreadPool;

public class TaskExecutor {

    public static void execute(Runnable cmd) {
        try {
            DownloadThreadPool.getExecutor().execute(cmd);
        } catch (Exception e) {

        }
    }
}
