/*
 * Supplies a request header named "host" whose value is read from the given config's host field on
 * each getValue call, so it follows later changes.
 */
package common.umeng.tools.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

class HostHeader
  implements Header
{
  final HttpRequestConfig config;

  HostHeader(HttpRequestConfig config)
  {
    this.config = config;
  }

  public HeaderElement[] getElements()
  {
    return null;
  }

  @Override
  public String getName()
  {
    return "host";
  }

  @Override
  public String getValue()
  {
    return this.config.host;
  }
}
