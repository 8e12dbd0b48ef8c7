/*
 * Abstracts a web view host: loading, posting and reloading pages, history checks, timer control,
 * load and scroll state, and the view currently shown.
 */
package common.umeng.tools.webview.callback;

import android.view.View;

public interface WebViewWrapper {

     boolean isLoaded();

     boolean isScrolledDown();

     boolean canGoBack();

     boolean canGoForward();

     void clearHistory();

     void stopLoading();

     void pauseTimers();

     void resumeTimers();

     View getCurrentView();

    void loadUrl(String url);

   void postUrl(String url, byte[] postData);

   void reload();
}
