/*
 * Dialog button handler that grants the stored origin geolocation access without remembering it,
 * then closes the dialog.
 */
package common.umeng.tools.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowSessionListener implements DialogInterface.OnClickListener {
    final ExtendedChromeClient owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeoAllowSessionListener(ExtendedChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Passing false for retain means the grant is not kept past the current page. A throw
            // skips the cancel and is swallowed.
            this.callback.invoke(this.origin, true, false);
            dialog.cancel();
        } catch (Throwable t) {
        }
    }
}
