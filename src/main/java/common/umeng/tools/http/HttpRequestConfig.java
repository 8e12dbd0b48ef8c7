/*
 * Holds what one HTTP request needs: url, form params or raw body, headers, charset and tag, all
 * read by the request task. Helpers split the url into host, path and query and list the host's
 * addresses. resolveHost swaps the host in the url for an IP from the DNS resolver and adds a host
 * header carrying the name. resolveHost and HostHeader read the host field, which in this class
 * only getResolvedIps assigns, so getResolvedIps must run first.
 */
package common.umeng.tools.http;

import common.umeng.tools.dns.DnsMessage;
import common.umeng.tools.dns.DnsResolver;
import common.umeng.tools.sdk.util.text.StringUtils;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestConfig
{
  protected String url;
  protected List postParams;
  protected boolean enabled;
  protected byte[] body;
  protected List headers;
  protected String host;
  protected InetAddress resolvedAddress;
  private String charset;
  private String tag;

  private String formatIps(Map<String, List<String>> addresses)
  {
    StringBuilder result = new StringBuilder();
    if (addresses == null) {
      return result.append("can not get host ip").toString();
    }
    if (addresses.containsKey("ipv4"))
    {
      for (String str : addresses.get("ipv4")) {
        result.append(str + ";");
      }
    }
    if (addresses.containsKey("ipv6"))
    {
      for (String str : addresses.get("ipv6")) {
        result.append(str + ";");
      }
    }
    return result.toString();
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public void setPostParams(List postParams) {
    this.postParams = postParams; }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setBody(byte[] body) {
    this.body = body; }

  public boolean isEnabled()
  {
    return this.enabled; }

  public List getPostParams()
  {
    return this.postParams;
  }

  public void setTag(String tag) {
    this.tag = tag; }

  public void setHeaders(List headers)
  {
    this.headers = headers; }

  public List getHeaders()
  {
    return this.headers; }

  /**
   * UTF-8 is used while no charset has been set.
   */
  public String getCharset()
  {
    return this.charset == null ? "UTF-8" : this.charset;
  }

  public String getUrl() {
    return this.url;
  }

  /**
   * Stores the url's host in the field, then asks the platform resolver for all its addresses and
   * groups them by family. It returns "" for an empty host or when the lookup throws.
   */
  public String getResolvedIps()
  {
    this.host = getHost();
    Map addrList = new HashMap();

    String ip = "";

    if (!StringUtils.isEmpty(this.host))
    {
      try
      {
        InetAddress[] addresses = InetAddress.getAllByName(this.host);

        for (InetAddress add : addresses) {
          if ((add instanceof Inet4Address)) {
            if (!addrList.containsKey("ipv4")) {
              addrList.put("ipv4", new ArrayList());
            }
            ((List)addrList.get("ipv4")).add(add.getHostAddress());
          }
          else if ((add instanceof Inet6Address)) {
            if (!addrList.containsKey("ipv6")) {
              addrList.put("ipv6", new ArrayList());
            }
            ((List)addrList.get("ipv6")).add(add.getHostAddress());
          }
        }

        ip = formatIps(addrList);
      } catch (Exception e) {
      }
    }
    return ip;
  }

  /**
   * Only the host name, without scheme, port or path; "" when the url has none.
   */
  public String getHost() {
    if (!StringUtils.isEmpty(this.url)) {
      try {
        String name = URI.create(this.url).getHost();
        return name == null ? "" : name;
      } catch (IllegalArgumentException e) {
      }
    }
    return "";
  }
  /**
   * The path up to the "?", or to the end of a url without query; "" when the url has no path.
   */
  public String getPath() {
    if (!StringUtils.isEmpty(this.url)) {
      String shortUrl = this.url.replace("http://", "");
      int start = shortUrl.indexOf("/");
      int end = shortUrl.indexOf("?") < 0 ? shortUrl.length() : shortUrl.indexOf("?");
      return (start < 0) || (start > end) ? "" : shortUrl.substring(start, end);
    }
    return "";
  }

  /**
   * The query with its leading "?"; "" when the url has none.
   */
  public String getQuery() {
    if (!StringUtils.isEmpty(this.url)) {
      int start = this.url.indexOf("?");
      int end = this.url.length();
      return start < 0 ? "" : this.url.substring(start, end);
    }
    return "";
  }

  /**
   * Asks the DNS resolver about host. On success it stores the address, adds a HostHeader to
   * headers and replaces the first match of host in url with the IP, so the request goes to that
   * IP while the header keeps the name. headers must already be set, since it is added to
   * directly. UnknownHostException and IOException are swallowed.
   */
  public boolean resolveHost()
  {
    try
    {
      DnsResolver resolver = new DnsResolver();
      DnsMessage msg = new DnsMessage(this.host);
      // Cleared first, so a failed query returns false even after an earlier success.
      this.resolvedAddress = null;
      try {
        this.resolvedAddress = InetAddress.getByAddress(resolver.query(msg).getAddress());

        HostHeader hh = new HostHeader(this);
        if (!this.headers.contains(hh)) {
          this.headers.add(hh);
        }
        if (this.resolvedAddress != null) {
          String ip = this.resolvedAddress.getHostAddress();
          this.url = this.url.replaceFirst(this.host, ip);
        }
      }
      catch (IOException e)
      {
      }
    }
    catch (UnknownHostException e)
    {
    }
    return this.resolvedAddress != null;
  }

  public byte[] getBody() {
    return this.body;
  }

  public String getTag() {
    return this.tag;
  }
}
