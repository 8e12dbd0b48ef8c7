package common.umeng.tools.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final Handler handler;

    private TaskExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public boolean post(Runnable r) {
        if (r == null) {
            return false;
        }
        return handler.post(r);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
