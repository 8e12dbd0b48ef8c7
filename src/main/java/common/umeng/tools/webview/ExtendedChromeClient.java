/*
 * Answers a page's geolocation request with a dialog whose three buttons each pass the callback
 * and origin to their own listener. Every other path denies, with nothing retained.
 */
package common.umeng.tools.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;

import common.umeng.tools.webview2.dialog.DialogConfig;

/**
 * Asks the user on the config's activity before a page gets the location. Without an activity,
 * or when asking throws, the request is denied.
 */
class ExtendedChromeClient extends JsChromeClient {

    ExtendedChromeClient(DialogConfig config) {
        super(config);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        try {
            Activity activity = config.getActivity();
            if (activity == null) {
                // Allow and retain are both false: the page is refused and the WebView does not
                // remember the answer.
                callback.invoke(origin, false, false);
                return;
            }
            // Not cancelable, so the dialog closes only through one of the three buttons, and each
            // button answers the callback.
            new AlertDialog.Builder(activity)
                    .setTitle(origin)
                    .setCancelable(false)
                    .setPositiveButton("允许", new GeoAllowSessionListener(this, callback, origin))
                    .setNeutralButton("始终允许", new GeoAllowPersistListener(this, callback, origin))
                    .setNegativeButton("拒绝", new GeoDenyListener(this, callback, origin))
                    .show();
        } catch (Throwable t) {
            // The denial is wrapped again so that no throwable escapes to the WebView.
            try {
                callback.invoke(origin, false, false);
            } catch (Throwable ignored) {
            }
        }
    }
}
