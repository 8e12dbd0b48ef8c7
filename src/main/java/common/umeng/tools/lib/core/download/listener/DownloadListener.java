package common.umeng.tools.lib.core.download.listener;

import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Completed, finished, failed and removed end a task; added, stopped and progress do not.
 */
public interface DownloadListener {

    void notifyAdded(CacheKey key);

    void notifyStopped(CacheKey key);

    void notifyProgress(CacheKey key, int progress, long speed, long currentSize, long totalSize);

    void notifyCompleted(CacheKey key);

    void notifyFinished(CacheKey key);

    void notifyFailed(CacheKey key);

    void notifyRemoved(CacheKey key);
}
