/*
 * Adds a URL loading hook to the page lifecycle listener, with WebViewClient's
 * shouldOverrideUrlLoading signature.
 */
package common.umeng.tools.webview.callback;

import android.webkit.WebView;

public interface UrlLoadingListener extends WebViewClientListener {

    public boolean shouldOverrideUrlLoading(WebView view, String url);

}
