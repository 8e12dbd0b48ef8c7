package common.umeng.tools.lib.core.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    // Called from catch blocks, so it never throws.
    public static void error(String tag, Object source, Throwable t) {
        try {
            Log.e(tag, String.valueOf(source), t);
        } catch (Throwable ignored) {
        }
    }
}
