package common.umeng.tools.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import common.umeng.tools.sdk.core.device.DeviceInfo;
import common.umeng.tools.webview2.dialog.DialogConfig;
import common.umeng.tools.webview.callback.UrlLoadingListener;

/**
 * Static entry points for building and configuring WebView parts. Every method swallows any
 * Throwable, so callers get null or a silent no-op instead of an exception.
 */
public class WebViewHelper {

    /**
     * Returns the device's API level, or 1 if it can't be read.
     * @return The API level.
     */
    public static int getApiLevel() {
        // Starts at 1 so that a failed read makes the device look as old as possible, and callers
        // take the oldest code path.
        int apiLevel = 1;

        try {
            apiLevel = DeviceInfo.getSdkVersion();
        } catch (Throwable t) {
        }

        return apiLevel;
    }

    /**
     * Creates a {@link android.webkit.WebChromeClient} for use with a {@link android.webkit.WebView}.
     * @param context Context parameter.
     * @param dialogConfig {@link common.umeng.tools.webview2.dialog.DialogConfig} instance for the new {@link android.webkit.WebChromeClient}.
     * @return The new {@link android.webkit.WebChromeClient} instance or null if it can't be created.
     */
    public static WebChromeClient createChromeClient(Context context, DialogConfig dialogConfig) {
        WebChromeClient result = null;

        try {
            // The Context argument is not used here. Only the dialog config reaches the client.
            result = AppCacheChromeClient.create(dialogConfig);
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Creates a {@link android.webkit.WebViewClient} for use with a {@link android.webkit.WebView}.
     * @param listener {@link common.umeng.tools.webview.callback.UrlLoadingListener} instance for the new {@link android.webkit.WebViewClient}.
     * @return The new {@link android.webkit.WebViewClient} instance or null if it can't be created.
     */
    public static WebViewClient createWebViewClient(UrlLoadingListener listener) {
        WebViewClient result = null;

        try {

            /**
             * Use the client that handles SSL errors on API level 8 and up.
             */
            if (getApiLevel() >= 8) {
                result = SslAwareWebViewClient.create(listener);
            } else {
                // This path is also taken when the level can't be read, because getApiLevel then
                // returns 1.
                result = WebViewClientAdapter.create(listener);
            }
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Applies a fade transition to the given activity.
     * @param context Context parameter.
     */
    public static void applyFadeTransition(Context context) {
        try {

            Activity activity;

            // A non-Activity context, such as the application context, throws ClassCastException
            // here, and the catch turns the call into a no-op.
            activity = ((Activity) context);
            // This only has an effect right after startActivity or finish, where it replaces the
            // next transition.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Throwable t) {
        }
    }

    /**
     * Applies the library's default configuration options to the provided {@link android.webkit.WebView}'s
     * {@link android.webkit.WebSettings}.
     * @param context Context parameter.
     * @param webSettings {@link android.webkit.WebSettings} instance to configure.
     */
    public static void applySettings(Context context, WebSettings webSettings) {
        try {
            WebSettingsConfigurator.apply(context, webSettings);
        } catch (Throwable t) {
        }
    }
}
