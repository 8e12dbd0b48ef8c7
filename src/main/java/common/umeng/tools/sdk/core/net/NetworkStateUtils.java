/*
 * Answers whether the running app, or the process calling into it, holds the internet or
 * network-state permission, through one shared helper.
 */
package common.umeng.tools.sdk.core.net;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks; a null context gives false.
 */
public final class NetworkStateUtils {
    private NetworkStateUtils() {
    }

    private static boolean granted(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasInternetPermission(Context context) {
        return granted(context, "android.permission.INTERNET");
    }

    public static boolean canReadNetworkState(Context context) {
        return granted(context, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Same answer as canReadNetworkState: it checks the permission only, not whether a network is
     * connected.
     */
    public static boolean checkNetworkState(Context context) {
        return canReadNetworkState(context);
    }
}
