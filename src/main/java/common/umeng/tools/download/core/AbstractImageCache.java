/*
 * Serves bitmaps by key from an in-memory map of soft references. On a miss it queues a download
 * into the disk cache directory through the DownloadManager singleton, which it joins as a
 * listener when constructed. Results arrive later through the download callbacks: onComplete and
 * onFinish decode the file, store the bitmap in memory and pass it to each registered
 * ImageConsumer, while onError and onRemove only notify consumers. Callbacks for keys missing from
 * pendingRequests, the set of keys this cache queued, are ignored. Most failures are caught and
 * turned into a null result or a skipped notification.
 */
package common.umeng.tools.download.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.umeng.tools.download.core.image.cache.CacheConfig;
import common.umeng.tools.lib.core.download.listener.DownloadStorage;
import common.umeng.tools.download.core.image.listener.ImageConsumer;
import common.umeng.tools.lib.core.download.listener.ImageStateListener;
import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.lib.core.base.BaseImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * AbstractImageCache 基类
 */
public abstract class AbstractImageCache extends BaseImageLoader implements DownloadStorage, ImageStateListener {

    private Context context = null;
    private CacheConfig cacheDirectory = null; // disk cache

    /**
     * Maps each CacheKey to a SoftReference to its bitmap, so the runtime may clear entries when
     * memory is low.
     */
    private HashMap memoryCache; // memory cache
    /**
     * Keys this cache has asked to download; download callbacks for any other key are dropped.
     */
    private HashSet pendingRequests;

    public AbstractImageCache(Context context, CacheConfig cacheDirectory) throws IOException {

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // The application context is kept instead of the one passed in, so the cache does not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
        if (cacheDirectory == null) {
            throw new IOException("Cache Directory is null");
        }

        this.cacheDirectory = cacheDirectory;

        this.memoryCache = new HashMap();
        this.pendingRequests = new HashSet();

        DownloadManager.getInstance().addListener(this);
    }

    protected Bitmap getFromMemory(CacheKey key) {

        Bitmap bitmap = null;

        try {
            // A hit needs the soft reference to still hold a bitmap that is not recycled; a
            // cleared or recycled entry is removed, so later lookups miss without checking it
            // again.
            if (memoryCache.containsKey(key)) {

                Object softRef = memoryCache.get(key);
                if (softRef != null) {
                    bitmap = (Bitmap) ((SoftReference) softRef).get();
                }

                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    return bitmap;
                }

                memoryCache.remove(key);
            }
        } catch (Throwable e) {
            bitmap = null;
        }

        return null;
    }

    protected Bitmap loadFromFile(File file) {

        Bitmap bitmap = null;
        try {
            if (file != null && file.exists()) {

                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // A file that cannot be decoded gives null, the same result as a missing file.
                if ((bitmap == null) || (bitmap.isRecycled())) {
                    bitmap = null;
                }

            } else {
                bitmap = null;
            }
        } catch (Throwable e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 加载图片
     */
    public Bitmap loadBitmap(String keystr) {

        Bitmap bitmap = null;
        try {
            CacheKey key = new CacheKey(keystr);
            // An invalid key returns null and starts no download; on a memory miss the caller also
            // gets null now and receives the bitmap later through the consumers' onLoaded.
            if (key.isValid()) {
                bitmap = getFromMemory(key);
                if (bitmap == null) {
                    startDownload(key);
                }
            }
        } catch (Throwable e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Progress, pause and waiting events are ignored, and these methods are final, so subclasses
     * cannot react to them either.
     */
    @Override
    public final void onProgress(CacheKey key, long currentSize, long totalSize, int progress, long speed) {
    }

    /**
     * Returns whether the key already had a bitmap in memory, and stores nothing for a null or
     * recycled bitmap. If the key is absent and the bitmap is valid, put returns null, so the
     * result is false. If the key is cached, the result is true from the lookup and from put
     * replacing the old reference. If the key's reference was cleared, getFromMemory removes the
     * entry first, so put returns null and the result is false.
     */
    protected boolean putInMemory(CacheKey key, Bitmap bitmap) {

        boolean isExist = true;
        try {

            if (getFromMemory(key) != null) { // Already in Memory
                isExist = true;
            } else {
                isExist = false;
            }

            if ((bitmap == null) || ((bitmap.isRecycled()))) { // no need to save
                // in memory
                return isExist;
            }

            Object result = memoryCache.put(key, new SoftReference(bitmap));
            if (result != null) { // is exist
                return true;
            }
            isExist = false;

        } catch (Throwable e) {
            isExist = false;
        }

        return isExist;
    }

    /**
     * 启动下载
     */
    protected void startDownload(CacheKey key) {
        try {
            // The target file is set on the key before queuing, because onComplete and isDownloadComplete
            // read it from the key.
            key.setFile(cacheDirectory.fileFor(key.getUrl()));

            // The key is recorded as pending before addTask, so its later callbacks are accepted,
            // and it is dropped again if the task could not be added.
            pendingRequests.add(key);

            boolean isSuccess = DownloadManager.getInstance().addTask(context, key, this);
            if (!isSuccess) {
                pendingRequests.remove(key);
            }

        } catch (Throwable e) {
        }
    }

    @Override
    public final void onPause(CacheKey key) {
    }

    @Override
    public final void onWaiting(CacheKey key) {
    }

    @Override
    public final void onComplete(CacheKey key) {
        if (key != null) {

            try {
                // Only keys this cache queued are handled; if the check itself throws, handling
                // goes on.
                if (!pendingRequests.contains(key)) {
                    return;
                }
            } catch (Throwable e) {
            }

            try {

                // Memory is checked first, since isDownloadComplete may already have decoded and
                // cached this file.
                Bitmap bitmap = getFromMemory(key);
                if (bitmap == null) {
                    try {
                        bitmap = loadFromFile(key.getFile());
                        putInMemory(key, bitmap);
                    } catch (Throwable e) {
                    }

                }

                if (bitmap != null) {
                    List consumers = getListeners();
                    // Each consumer is called in its own try, so one failing consumer does not
                    // stop the others from being notified.
                    for (int i = 0; i < consumers.size(); i++) {
                        try {
                            ImageConsumer consumer = (ImageConsumer) consumers.get(i);
                            consumer.onLoaded(key.getUrl(), bitmap);
                        } catch (Throwable e) {
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final void onRemove(CacheKey key) {
        if (key != null) {
            try {
                if (!pendingRequests.contains(key)) {
                    return;
                }

            } catch (Throwable e) {
            }

            try {

                List consumers = getListeners();
                for (int i = 0; i < consumers.size(); i++) {
                    try {
                        ImageConsumer consumer = (ImageConsumer) consumers.get(i);
                        // A removed download is reported to consumers through onLoadStarted, with
                        // only the URL.
                        consumer.onLoadStarted(key.getUrl());
                    } catch (Throwable e) {
                    }
                }

            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final void onError(CacheKey key) {
        if (key != null) {

            try {
                if (!pendingRequests.contains(key)) {
                    return;
                }

            } catch (Throwable e) {
            }

            try {
                List consumers = getListeners();
                for (int i = 0; i < consumers.size(); i++) {
                    try {
                        ImageConsumer consumer = (ImageConsumer) consumers.get(i);
                        // A failed download is reported with only the URL, and nothing is cached.
                        consumer.onLoadFailed(key.getUrl());
                    } catch (Throwable e) {
                    }
                }

            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean isPending(CacheKey key) {
        // Always false, whatever the key.
        return false;
    }

    @Override
    public void onFinish(CacheKey key) {
        // A finished download is handled exactly like a completed one.
        onComplete(key);
    }

    @Override
    public boolean isDownloadComplete(CacheKey key) {
        boolean isSuccess = false;
        try {
            // Decoding the file serves as the completion test, and a successful decode is cached
            // in memory so onComplete can reuse it; putInMemory stores nothing for null.
            Bitmap bitmap = loadFromFile(key.getFile());
            if (bitmap != null)
                isSuccess = true;

            putInMemory(key, bitmap);
        } catch (Throwable e) {
        }

        return isSuccess;
    }
}
