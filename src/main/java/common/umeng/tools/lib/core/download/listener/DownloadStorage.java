package common.umeng.tools.lib.core.download.listener;

import common.umeng.tools.lib.core.download.model.CacheKey;

public interface DownloadStorage {

    boolean isPending(CacheKey key);

    boolean isDownloadComplete(CacheKey key);
}
