/*
 * Chrome client that passes the video and custom-view callbacks straight to its superclass and
 * answers an application-cache quota request by asking for twice the space needed. Instances come
 * from create, which returns null instead of throwing when construction fails.
 */
package common.umeng.tools.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import common.umeng.tools.webview2.dialog.DialogConfig;

class AppCacheChromeClient extends ExtendedChromeClient {

    AppCacheChromeClient(DialogConfig dialogConfig) {
        super(dialogConfig);
    }

    /**
     * Any Throwable from the constructor is swallowed, so callers must check the result for null.
     */
    static AppCacheChromeClient create(DialogConfig dialogConfig) {
        AppCacheChromeClient result = null;

        try {
            result = new AppCacheChromeClient(dialogConfig);
        } catch (Throwable t) {
        }

        return result;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }

    @Override@SuppressWarnings("deprecated")
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        long newQuota;

        // Request twice the space needed.
        newQuota = spaceNeeded * 2;

        try {
            // Example: a request needing 4,000,000 bytes asks for 8,000,000. A throw from the
            // updater is swallowed.
            quotaUpdater.updateQuota(newQuota);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
