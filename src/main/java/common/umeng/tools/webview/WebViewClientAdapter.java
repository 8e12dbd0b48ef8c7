package common.umeng.tools.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.umeng.tools.webview.callback.UrlLoadingListener;

/**
 * WebViewClient that forwards page start, finish and error events to a UrlLoadingListener.
 * Listener exceptions are swallowed so they never reach the WebView.
 */
class WebViewClientAdapter extends WebViewClient {

    private UrlLoadingListener listener;

    WebViewClientAdapter(UrlLoadingListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Creates a new {@link common.umeng.tools.webview.WebViewClientAdapter} instance.
     * @return The new {@link common.umeng.tools.webview.WebViewClientAdapter} instance or null if it can't be created.
     */
    static WebViewClientAdapter create(UrlLoadingListener listener) {
        // Returns null instead of throwing if construction fails. A null listener is accepted
        // here.
        WebViewClientAdapter result = null;

        try {
            result = new WebViewClientAdapter(listener);
        } catch (Throwable t) {
        }

        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // super runs before the listener and outside the try.
        super.onPageFinished(view, url);

        try {
            if (this.listener != null) {
                this.listener.onPageFinished(view, url);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        try {
            if (this.listener != null) {
                this.listener.onPageStarted(view, url, favicon);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        try {
            if (this.listener != null) {
                this.listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without a listener the WebView loads the URL. Otherwise the listener's answer is
        // returned as is: true means the listener took the URL and the WebView does not load it.
        return this.listener != null && this.listener.shouldOverrideUrlLoading(view, url);
    }
}
