package common.umeng.tools.download.core.image.listener;

import android.graphics.Bitmap;

/**
 * The key is the url given to loadBitmap.
 */
public interface ImageConsumer {

    void onLoaded(String key, Bitmap bitmap);

    void onLoadStarted(String key);

    void onLoadFailed(String key);
}
