/*
 * Turns a context into a CacheConfig; the manager variant only forwards to the loader variant, so
 * both share its null rule.
 */
package common.umeng.tools.sdk.ui.filecache.factory;

import android.content.Context;

import common.umeng.tools.download.core.image.cache.CacheConfig;

/**
 * Both configs are the app cache directory; the type selects nothing.
 */
public final class FileCacheFactory {

    public static CacheConfig createManagerConfig(Context context, int type) {
        return createLoaderConfig(context, type);
    }

    public static CacheConfig createLoaderConfig(Context context, int type) {
        // A null context yields null rather than a config, so callers must check.
        if (context == null) {
            return null;
        }
        return new CacheConfig(context.getCacheDir());
    }
}
