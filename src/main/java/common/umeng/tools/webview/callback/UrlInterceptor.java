package common.umeng.tools.webview.callback;

/**
 * Lets a caller load or post a URL in a web view host, clear its history or close the host.
 */
public interface UrlInterceptor {

    public boolean postUrl(String url, byte[] data);

    public boolean loadUrl(String url);

    public boolean close();

    public boolean clearHistory();

}
