package common.umeng.tools.http;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Follows only 301, 302, 303 and 307, to the URI in the first "location" header.
 */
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
   * missing header or value gives null.
   */
  public URI getLocationURI(HttpResponse response, HttpContext context) {
    Header locationHeader = response.getFirstHeader("location");
    if (locationHeader != null)
    {
      String location = locationHeader.getValue();
      if (location != null) {
        if (this.listener != null) {
          this.listener.onRedirect(location);
        }
        return URI.create(location);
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
