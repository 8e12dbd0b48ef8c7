package common.umeng.tools.sdk.util.pkg;

import android.content.Context;

public final class NetworkStateUtils {
    private NetworkStateUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageQuery.getPackageInfo(context, packageName) != null;
    }
}
