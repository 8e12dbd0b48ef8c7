package common.umeng.tools.filecache;

import android.content.Context;

import common.umeng.tools.download.core.AbstractImageCache;
import common.umeng.tools.download.core.image.cache.CacheConfig;
import common.umeng.tools.sdk.ui.filecache.factory.FileCacheFactory;

import java.io.IOException;

/**
 * The class responsible for management and configuration of the static cache.
 */
public class FileCacheManager extends AbstractImageCache {

    // The instance of this class.
    private static FileCacheManager instance;

    /**
     * Private constructor.
     * @param context Context parameter.
     * @param cacheConfig The configuration of the cache.
     * @throws IOException Passed on from the superclass constructor.
     */
    private FileCacheManager(Context context, CacheConfig cacheConfig) throws IOException {
        super(context, cacheConfig);
    }

    /**
     * Returns the single instance of this class.
     * @param context Context parameter.
     * @return The single {@link FileCacheManager} instance.
     */
    public static synchronized FileCacheManager getInstance(Context context) {
        Context c;

        try { 

            // Created on the first call. Later calls return the same instance whatever context
            // they pass.
            if (FileCacheManager.instance == null) {
                // Storing the application context keeps the static instance from holding an
                // Activity alive.
                c = context.getApplicationContext();
                FileCacheManager.instance = new FileCacheManager(c, FileCacheFactory.createManagerConfig(c, 1));
            }
        } catch (Throwable t) {
        }

        // This is null if creation failed, for example from an IOException in the superclass, and
        // the next call tries again.
        return FileCacheManager.instance;
    }
}
