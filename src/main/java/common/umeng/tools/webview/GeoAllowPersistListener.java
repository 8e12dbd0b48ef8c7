/*
 * Dialog button handler that grants the stored origin geolocation access, asks WebView to remember
 * the grant, then closes the dialog.
 */
package common.umeng.tools.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowPersistListener implements DialogInterface.OnClickListener {
    final ExtendedChromeClient owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeoAllowPersistListener(ExtendedChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Passing true for retain keeps the grant beyond the current page. Any throw here also
            // skips the cancel and is swallowed.
            this.callback.invoke(this.origin, true, true);
            dialog.cancel();
        } catch (Throwable t) {
        }
    }
}
