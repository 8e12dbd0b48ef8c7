/*
 * Receives page start, finish and error events for a WebView, with the same parameters as the
 * matching WebViewClient methods, including the error code, description and failing URL.
 */
package common.umeng.tools.webview.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewClientListener {

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public void onPageFinished(WebView view, String url);

    public void onPageStarted(WebView view, String url, Bitmap favicon);

}
