package common.umeng.tools.sdk.request.fetch;

import android.content.Context;

import common.umeng.tools.http.HttpRequestConfig;
import common.umeng.tools.http.HttpRequestTask;
import common.umeng.tools.sdk.base.http.header.RequestHeaders;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a URL as UTF-8 text: a GET, or a POST of the header params when there are any.
 */
public final class HttpFetcher {
    private HttpFetcher() {
    }

    public static String fetch(Context context, String url) {
        return fetch(context, url, null);
    }

    /**
     * The body of a 2xx answer; null for a null context or url, no answer, another status or any
     * failure.
     */
    public static String fetch(Context context, String url, RequestHeaders headers) {
        if (context == null || url == null) {
            return null;
        }
        try {
            HttpRequestConfig config = new HttpRequestConfig();
            config.setUrl(url);
            if (headers != null && headers.getParams() != null && headers.getParams().length() > 0) {
                config.setBody(headers.getParams().getBytes("UTF-8"));
            }
            TextTask task = new TextTask(context, config);
            task.execute();
            return task.text;
        } catch (Throwable e) {
            return null;
        }
    }

    private static final class TextTask extends HttpRequestTask {
        String text;

        TextTask(Context context, HttpRequestConfig config) {
            super(context, config);
        }

        @Override
        protected void handleResponse(HttpResponse response) {
            if (response == null) {
                return;
            }
            int status = response.getStatusLine().getStatusCode();
            if (status < 200 || status >= 300) {
                return;
            }
            try {
                text = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (Throwable e) {
                text = null;
            }
        }
    }
}
