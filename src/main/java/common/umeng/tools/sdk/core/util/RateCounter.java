package common.umeng.tools.sdk.core.util;

public final class RateCounter {
    private RateCounter() {
    }

    // Nothing increments a count, so every key reads 0.
    public static int getCount(int key) {
        return 0;
    }
}
