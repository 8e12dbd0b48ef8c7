package common.umeng.tools.webview.callback;

/**
 * Callbacks a web view host queries to route URL requests and check loading state.
 */
public interface UrlInterceptor {

    public boolean interceptRequest(String url, byte[] data);

    public boolean shouldInterceptUrl(String url);

    public boolean isLoading();

    public boolean isReady();

}
