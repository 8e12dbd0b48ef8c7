/*
 * Builds Apache HttpClient instances for Android and offers small URL helpers. createParams sets
 * pool, connect and read timeouts, turns redirects on, adds a device-based user agent and, on the
 * cmwap APN, a fixed proxy. createClient adds a redirect handler that passes each Location to a
 * listener. The user agent string is built once and cached in a static field.
 */
package common.umeng.tools.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import common.umeng.tools.sdk.core.device.DeviceInfo;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientUtils
{
  private static String userAgent;

  /**
   * Returns the entity's declared length for a 2xx status, which can itself be -1 when the server
   * sends none. It returns -1 for a null url, any other status or any thrown error. Each call
   * builds its own client, and the finally block aborts the request and shuts that client down
   * whatever happened.
   */
  public static long fetchContentLength(Context context, String url)
  {
    long contentLength = -1L;

    if (url == null) {
      return contentLength;
    }
    HttpGet request = null;
    DefaultHttpClient client = null;
    try
    {
      client = createDefaultClient(context);
      request = new HttpGet(url);
      HttpResponse response = client.execute(request);
      int statusCode = response.getStatusLine().getStatusCode();
      if ((statusCode >= 200) && (statusCode < 300))
      {
        contentLength = response.getEntity().getContentLength();
      }
    }
    catch (Throwable e)
    {
    }
    finally
    {
      if (request != null) {
        try {
          request.abort();
        }
        catch (Throwable e) {
        }
      }
      if (client != null)
        try {
          client.getConnectionManager().shutdown();
        }
        catch (Throwable e)
        {
        }
    }
    return contentLength;
  }

  /**
   * Built lazily from the Android release, lowercased device model, brand and build id. If
   * building throws, "" is returned and nothing is cached, so the next call tries again.
   */
  public static String getUserAgent() {
    if (userAgent == null) {
      try {
        StringBuilder buf = new StringBuilder(256);
        buf.append("Mozilla/5.0 (Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ").append(DeviceInfo.getDeviceModel().toLowerCase()).append("; ").append(DeviceInfo.getDeviceBrand()).append(" Build/").append(Build.ID).append(") AppleWebkit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");

        userAgent = buf.toString();
      }
      catch (Throwable e) {
        return "";
      }
    }
    return userAgent;
  }

  /**
   * createDefaultClient passes a null listener here, so its redirects are followed without anyone
   * being told.
   */
  public static DefaultHttpClient createClient(Context context, RedirectListener listener)
  {
    DefaultHttpClient client = new DefaultHttpClient(createParams(context));
    client.setRedirectHandler(new LocationRedirectHandler(listener));
    return client;
  }

  public static HttpParams createParams(Context context)
  {
    BasicHttpParams params = new BasicHttpParams();

    // Waits at most 1000 ms for a pooled connection. Connecting and each socket read time out
    // after 30 s.
    ConnManagerParams.setTimeout(params, 1000L);

    HttpConnectionParams.setConnectionTimeout(params, 30000);
    HttpConnectionParams.setSoTimeout(params, 30000);

    HttpClientParams.setRedirecting(params, true);

    HttpProtocolParams.setUserAgent(params, getUserAgent());

    // getApnName returns "" rather than null when it finds nothing. Only an APN equal to "cmwap"
    // routes through the proxy below.
    String apnName = NetworkTypeHelper.getApnName(context);
    if (apnName.equals("cmwap")) {
      HttpHost proxy = new HttpHost("10.0.0.172", 80, null);
      params.setParameter("http.route.default-proxy", proxy);
    }

    return params;
  }

  public static boolean isSameUrl(String srcUrl, String dstUrl) {
    try {
      if ((srcUrl != null) && (dstUrl != null)) {
        srcUrl = srcUrl.trim();
        dstUrl = dstUrl.trim();
        if ((srcUrl.length() == 0) || (dstUrl.length() == 0)) {
          return false;
        }
        if (srcUrl.equalsIgnoreCase(dstUrl)) {
          return true;
        }
        Uri uri = Uri.parse(dstUrl);
        return (srcUrl.contains(uri.getPath())) && (srcUrl.contains(uri.getHost()));
      }
    }
    catch (Throwable e) {
    }
    return false;
  }

  public static DefaultHttpClient createDefaultClient(Context context) {
    return createClient(context, null);
  }
}
