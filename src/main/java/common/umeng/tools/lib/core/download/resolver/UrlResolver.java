package common.umeng.tools.lib.core.download.resolver;

import android.content.Context;

import common.umeng.tools.lib.core.download.listener.DownloadChecker;
import common.umeng.tools.lib.core.download.model.CacheKey;

/**
 * Turns a url into a CacheKey and hands it back to the checker. It makes no request.
 */
public class UrlResolver implements Runnable {

    private DownloadChecker checker;
    private String url;
    private String referer;

    public UrlResolver(Context context, DownloadChecker checker, String url, String referer) {
        this.checker = checker;
        this.url = url;
        this.referer = referer;
    }

    public void onStarted() {
    }

    public void run() {
        CacheKey key = null;
        try {
            key = new CacheKey(url, referer);
            if (key.isValid()) {
                checker.onTaskComplete(this, key, null, null, null);
            } else {
                checker.onTaskDone(this);
            }
        } catch (Throwable e) {
            checker.onTaskFailed(this, key);
        }
    }
}
