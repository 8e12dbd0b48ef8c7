/*
 * Dialog button handler that refuses geolocation to the stored origin without remembering the
 * refusal, then closes the dialog.
 */
package common.umeng.tools.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoDenyListener implements DialogInterface.OnClickListener {
    final ExtendedChromeClient owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeoDenyListener(ExtendedChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Both allow and retain are false, so the refusal is not stored. A throw skips the
            // cancel and is swallowed.
            this.callback.invoke(this.origin, false, false);
            dialog.cancel();
        } catch (Throwable t) {
        }
    }
}
