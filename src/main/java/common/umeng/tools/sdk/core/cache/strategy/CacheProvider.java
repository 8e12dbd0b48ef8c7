package common.umeng.tools.sdk.core.cache.strategy;

import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.lib.core.download.strategy.CacheStrategy;
import common.umeng.tools.sdk.util.digest.DigestUtil;

/**
 * Names a cache file by the md5 of its url; the type is ignored.
 */
public class CacheProvider implements CacheStrategy {

    public static CacheStrategy createDefault() {
        return new CacheProvider();
    }

    @Override
    public String getCacheName(CacheKey key, String mimeType) {
        return DigestUtil.digest(key.getUrl());
    }
}
