/*
 * Lazily creates and hands out five process-wide CacheStorage instances, each built on its first
 * request and reused after that. Every getter is static synchronized on the class, so concurrent
 * first calls create at most one instance per slot. Any exception during construction is
 * swallowed, so a getter can return null and will try to construct again on its next call. The
 * download and stat getters keep the caller's context as given, while the other three use the
 * application context.
 */
package common.umeng.tools.appupdate.cache;

import android.content.Context;

import common.umeng.tools.core.base.storage.CacheStorage;

public class CacheProvider extends CacheStorage {
    private static CacheStorage primaryCache;
    private static CacheStorage backupCache;
    private static CacheStorage requestCache;
    private static CacheStorage downloadCache;
    private static CacheStorage statCache;

    public static synchronized CacheStorage getPrimaryCache(Context context) {
        try {
            if (primaryCache == null) {
                // The application context is used so that a long-lived static cache does not hold
                // on to a short-lived Activity or Service.
                primaryCache = new CacheStorage(context.getApplicationContext(), "", 1);
            }
        } catch (Throwable th) {
        }
        return primaryCache;
    }

    public static synchronized CacheStorage getBackupCache(Context context) {
        try {
            if (backupCache == null) {
                backupCache = new CacheStorage(context.getApplicationContext(), "", 1);
            }
        } catch (Throwable th) {
        }
        return backupCache;
    }

    public static synchronized CacheStorage getRequestCache(Context context) {
        try {
            if (requestCache == null) {
                requestCache = new CacheStorage(context.getApplicationContext(), "", 5);
            }
        } catch (Throwable th) {
        }
        return requestCache;
    }

    public static synchronized CacheStorage getDownloadCache(Context context) {
        try {
            if (downloadCache == null) {
                // Unlike the first three getters, this one stores the caller's context directly.
                downloadCache = new CacheStorage(context, "", 2);
            }
        } catch (Throwable th) {
        }
        return downloadCache;
    }

    public static synchronized CacheStorage getStatCache(Context context) {
        try {
            if (statCache == null) {
                statCache = new CacheStorage(context, "", 3);
            }
        } catch (Throwable th) {
        }
        return statCache;
    }

    protected CacheProvider() {
        // The getters never call this constructor; they build plain CacheStorage objects.
        super(null, null, 0);
    }
}
