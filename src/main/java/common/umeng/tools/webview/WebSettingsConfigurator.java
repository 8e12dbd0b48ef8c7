package common.umeng.tools.webview;

import android.content.Context;
import android.webkit.WebSettings;

class WebSettingsConfigurator {

    /**
     * Applies the library's default configuration options to the provided {@link android.webkit.WebView}'s {@link android.webkit.WebSettings}.
     * @param context Context parameter.
     * @param webSettings {@link android.webkit.WebSettings} instance to configure.
     */
    static void apply(Context context, WebSettings webSettings) {
        // A throw from any call skips the settings after it, while earlier ones stay applied.
        try {
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // Long.MAX_VALUE puts no size cap on the app cache from this setting.
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            // Uses the app's private cache directory.
            webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        } catch (Throwable t) {
        }
    }
}
