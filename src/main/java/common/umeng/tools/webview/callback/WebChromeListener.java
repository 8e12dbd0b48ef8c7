/*
 * Receives page load progress and page title updates for a WebView, as WebChromeClient reports
 * them.
 */
package common.umeng.tools.webview.callback;

import android.webkit.WebView;

public interface WebChromeListener {

    public void onProgressChanged(WebView view, int newProgress);

    public void onReceivedTitle(WebView view, String title);

}
