/*
 * Carries the outcome of one request run: status code and reason, error code with its exception,
 * duration, content length, and the request and response headers. The task fills the headers only
 * when includeHeaders is set.
 */
package common.umeng.tools.http;

import org.apache.http.Header;

public class HttpResult
{
  private int statusCode;
  /**
   * Stays 0 unless the task reports a failure, which sets a negative code.
   */
  private int errorCode = 0;
  private long duration;
  /**
   * Stays -1 until a response is recorded.
   */
  private long contentLength = -1L;
  private String reasonPhrase;
  private Exception exception;
  private boolean aborted = false;
  private boolean includeHeaders = false;
  Header[] headers;
  private Header[] responseHeaders;

  public int getStatusCode()
  {
    return this.statusCode; }

  public void setStatusCode(int statusCode)
  {
    this.statusCode = statusCode;
  }

  public void setDuration(long duration) {
    this.duration = duration; }

  public void setException(Exception ex)
  {
    this.exception = ex;
  }

  public void setReasonPhrase(String reasonPhrase) {
    this.reasonPhrase = reasonPhrase;
  }

  public void setIncludeHeaders(boolean includeHeaders) {
    this.includeHeaders = includeHeaders;
  }

  public void setHeaders(Header[] headers) {
    this.headers = headers;
  }

  public Header[] getHeaders() {
    return this.headers;
  }

  public int getErrorCode()
  {
    return this.errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode; }

  public long getDuration()
  {
    return this.duration;
  }

  public long getContentLength() {
    return this.contentLength;
  }

  public boolean isIncludeHeaders() {
    return this.includeHeaders;
  }
  public Header[] getResponseHeaders() {
    return this.responseHeaders;
  }

  public void setResponseHeaders(Header[] responseHeaders) {
    this.responseHeaders = responseHeaders;
  }

  public void setContentLength(long contentLength) {
    this.contentLength = contentLength;
  }
}
