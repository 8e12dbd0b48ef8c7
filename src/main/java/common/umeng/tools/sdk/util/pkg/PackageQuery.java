/*
 * Looks up an installed package through the PackageManager, mapping a missing package or any
 * failure to null; isAppInstalled reduces that lookup to a boolean.
 */
package common.umeng.tools.sdk.util.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageQuery {
    private PackageQuery() {
    }

    /**
     * Null when the package is not installed or an argument is null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            // Flags 0 asks for basic package data only, without activities or permissions.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }
}
