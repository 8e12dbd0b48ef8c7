package common.umeng.tools.filecache;

import android.content.Context;

import common.umeng.tools.download.core.BaseDownloader;
import common.umeng.tools.download.core.image.cache.CacheConfig;
import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.sdk.core.cache.strategy.CacheProvider;
import common.umeng.tools.lib.core.download.strategy.CacheStrategy;
import common.umeng.tools.sdk.ui.filecache.factory.FileCacheFactory;

import java.io.File;

/**
 * A class that wraps the cache, error-wraps its calls and controls which disk cache provider is allocated.
 */
public abstract class AbstractFileCache extends BaseDownloader {
    /**
     * Public constructor.
     * @param context Context parameter.
     */
    public AbstractFileCache(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final CacheStrategy getStorage() {
        // Declared final so subclasses keep this storage strategy and loader config.
        return CacheProvider.createDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final CacheConfig getCache(CacheKey key) {
        // The key is ignored, so every key gets the same loader config.
        return FileCacheFactory.createLoaderConfig(getContext(), 1);
    }

    /**
     * Fetches the file associated with this particular <i>namespace</i> and <i>url</i>.
     * @param namespace The logical namespace associated with the file.
     * @param url The URL from which the file was downloaded.
     * @return The {@link java.io.File} instance associated with the cache item or null if it does not exist.
     */
    public File getCachedFile(String namespace, String url) {
        File result = null;

        try {
            // Any failure, including a throwing lookup, yields null.
            result = findFile(new CacheKey(namespace, url), null);
        } catch (Throwable t) {
        }

        return result;
    }
}
