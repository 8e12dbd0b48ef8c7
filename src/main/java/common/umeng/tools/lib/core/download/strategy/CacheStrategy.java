package common.umeng.tools.lib.core.download.strategy;

import common.umeng.tools.lib.core.download.model.CacheKey;

public interface CacheStrategy {

    String getCacheName(CacheKey key, String mimeType);
}
