package common.umeng.tools.lib.core.download.listener;

import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.lib.core.download.resolver.UrlResolver;

public interface DownloadChecker {

    void onTaskDone(UrlResolver task);

    void onTaskFailed(UrlResolver task, CacheKey key);

    void onTaskComplete(UrlResolver task, CacheKey key, String cacheName, String mimeType, String invalidUrl);
}
