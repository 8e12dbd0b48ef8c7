/*
 * Runnable that loads a stored URL into a stored WebView, doing nothing if either is null and
 * swallowing any Throwable.
 */
package common.umeng.tools.webview2;

import android.webkit.WebView;

public class LoadUrlTask implements Runnable {
	private String url;
	private WebView webView;

	public LoadUrlTask(WebView view, String url) {
		this.webView = view;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			if (webView != null && url != null) {
				webView.loadUrl(url);
			}
		} catch (Throwable t) {
		}
	}

}
