package common.umeng.tools.download.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadThreadPool {

    private static ExecutorService executor;

    /**
     * Unbounded: a controller polls its worker while both run on this pool.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
