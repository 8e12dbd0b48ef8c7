/*
 * Tells HttpClient which responses are redirects and where they lead. Before the target URI is
 * built, it passes each Location value to an optional listener. Only 301, 302, 303 and 307 count
 * as redirects, so 308 and any other 3xx response is returned as is.
 */
package common.umeng.tools.http;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler
  implements RedirectHandler
{
  final RedirectListener listener;

  LocationRedirectHandler(RedirectListener listener)
  {
    this.listener = listener;
  }

  /**
   * The listener hears the value before URI.create, so it is told even when parsing then throws. A
   * relative location is resolved against the request's target. A missing header or value gives
   * null.
   */
  public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
    Header locationHeader = response.getFirstHeader("location");
    if (locationHeader != null)
    {
      String location = locationHeader.getValue();
      if (location != null) {
        if (this.listener != null) {
          this.listener.onRedirect(location);
        }
        // A malformed value throws IllegalArgumentException here, not ProtocolException.
        URI uri = URI.create(location);
        if (!uri.isAbsolute()) {
          try {
            HttpHost target = (HttpHost) context.getAttribute("http.target_host");
            HttpRequest request = (HttpRequest) context.getAttribute("http.request");
            URI requestUri = URIUtils.rewriteURI(new URI(request.getRequestLine().getUri()), target, true);
            uri = URIUtils.resolve(requestUri, uri);
          } catch (URISyntaxException e) {
            throw new ProtocolException(e.getMessage(), e);
          }
        }
        return uri;
      }
    }
    return null;
  }

  public boolean isRedirectRequested(HttpResponse response, HttpContext context)
  {
    int code = response.getStatusLine().getStatusCode();
    return (code == 301) || (code == 302) || (code == 303) || (code == 307);
  }
}
