/*
 * Lazily creates one shared instance bound to the application context, and converts dp to pixels
 * using the current display density.
 */
package common.umeng.tools.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the application context; sizes are read anew on every call.
 */
public final class ScreenMetrics {
    private static ScreenMetrics instance;
    private final Context context;

    private ScreenMetrics(Context context) {
        this.context = context;
    }

    public static synchronized ScreenMetrics getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later arguments are ignored, and a null
            // context on the first call throws.
            instance = new ScreenMetrics(context.getApplicationContext());
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int dpToPx(int dp) {
        // Rounded to nearest: 3 dp at density 1.5 is 4.5, which Math.round makes 5.
        return Math.round(dp * metrics().density);
    }

    public float dpToPxExact(float dp) {
        return dp * metrics().density;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
