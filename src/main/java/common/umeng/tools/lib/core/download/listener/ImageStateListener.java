package common.umeng.tools.lib.core.download.listener;

import common.umeng.tools.lib.core.download.model.CacheKey;

public interface ImageStateListener {

    void onRemove(CacheKey key);

    void onPause(CacheKey key);

    void onProgress(CacheKey key, long currentSize, long totalSize, int progress, long speed);

    void onComplete(CacheKey key);

    void onFinish(CacheKey key);

    void onError(CacheKey key);

    void onWaiting(CacheKey key);
}
