/*
 * Runs one HTTP request described by an HttpRequestConfig and hands the response to a subclass
 * through handleResponse. execute times the run and has executeRequest build a POST or GET with
 * the config's headers and send it, mapping failures to negative error codes. It copies status and
 * headers into the HttpResult, then calls handleResponse, which receives null on failure.
 * Afterwards the request is aborted, the client shut down and both fields cleared, so the next
 * execute builds new ones. execute is synchronized, so concurrent runs never share these fields.
 */
package common.umeng.tools.http;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;

public abstract class HttpRequestTask
{
  protected Context context;
  protected HttpClient client;
  protected HttpUriRequest request;
  protected HttpRequestConfig config;
  protected HttpResult result;
  protected long startTime = 0L;
  /**
   * Set from the last response entity. It is -1 when the entity declares no length and 0 when the
   * response has no entity.
   */
  protected long contentLength = 0L;

  /**
   * Keeps the application context rather than the one passed in. A null context or config throws
   * NullPointerException at once.
   */
  public HttpRequestTask(Context context, HttpRequestConfig config) { if ((context == null) || (config == null)) {
      throw new NullPointerException();
    }
    this.context = context.getApplicationContext();
    this.config = config; }

  /**
   * Copies content length, status code and reason phrase into result. Request and response headers
   * are copied only when result asks for them. Nothing is recorded without a response or a result,
   * and errors here are swallowed.
   */
  private void recordResponse(HttpResponse response, long startTime)
  {
    if (response == null)
    {
      return;
    }
    try {
      if (this.result != null)
      {
        this.result.setContentLength(this.contentLength);
        int statusCode = response.getStatusLine().getStatusCode();
        String reason = response.getStatusLine().getReasonPhrase();
        this.result.setStatusCode(statusCode);
        this.result.setReasonPhrase(reason);
        if (this.result.isIncludeHeaders())
        {
          this.result.setHeaders(this.request.getAllHeaders());
          this.result.setResponseHeaders(response.getAllHeaders());
        }
      }
    }
    catch (Throwable e) {
    }
  }

  /**
   * Returns the response, or null after recording an error. A failure while building the request
   * gives -99. Failures while sending give -101 (pool wait timeout), -100 (connect timeout), -102
   * (read timeout), -103 (unknown host), -104 (host connect failure) and -99 for anything else.
   */
  private HttpResponse executeRequest() { try { if (this.client == null) {
        this.client = HttpClientUtils.createDefaultClient(this.context);
      }
      if (this.request == null)
      {
        // Form params take precedence over a body. A non-empty param list gives a url-encoded
        // POST, otherwise a non-empty body gives a POST with raw bytes, otherwise a GET. A request
        // already in the field is kept as it is.
        if ((this.config.getPostParams() != null) && (this.config.getPostParams().size() > 0))
        {
          HttpPost httpPost = new HttpPost(this.config.getUrl());
          List params = this.config.getPostParams();
          String charset = this.config.getCharset() != null ? this.config.getCharset() : "UTF-8";
          UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, charset);
          httpPost.setEntity(formEntity);
          this.request = httpPost;
        } else if ((this.config.getBody() != null) && (this.config.getBody().length > 0))
        {
          HttpPost httpPost = new HttpPost(this.config.getUrl());
          HttpEntity entity = new ByteArrayEntity(this.config.getBody());
          httpPost.setEntity(entity);
          this.request = httpPost;
        }
        else
        {
          this.request = new HttpGet(this.config.getUrl());
        }
      }
      // Config headers are added on top of any the request already has. A failure here or in
      // prepareRequest is ignored and the request is still sent.
      try
      {
        List headers = this.config.getHeaders();
        if ((headers != null) && (headers.size() > 0))
        {
          for (int i = 0; i < headers.size(); i++)
            this.request.addHeader((Header)headers.get(i));
        }
      }
      catch (Throwable e) {
      }
      try {
        prepareRequest();
      }
      catch (Throwable e)
      {
      }
    }
    catch (Throwable t)
    {
      // A request that cannot be built is not sent; its own cause is reported as -99.
      reportError(-99, t instanceof Exception ? (Exception)t : new Exception(t));
      return null;
    }

    try
    {
      HttpResponse response = this.client.execute(this.request);
      // A response without entity (204, 304) counts as length 0.
      HttpEntity entity = response.getEntity();
      this.contentLength = entity != null ? entity.getContentLength() : 0L;

      return response;
    }
    catch (ConnectionPoolTimeoutException e) {
      reportError(-101, e);
    } catch (ConnectTimeoutException e) {
      reportError(-100, e);
    } catch (SocketTimeoutException e) {
      reportError(-102, e);
    } catch (UnknownHostException e) {
      reportError(-103, e);
    } catch (HttpHostConnectException e) {
      reportError(-104, e);
    } catch (Exception e) {
      reportError(-99, e);
    }
    return null; } 
  public long getStartTime() { return this.startTime; }

  /**
   * Records only into a set result; without one the code and exception are dropped. A later call
   * overwrites an earlier one.
   */
  protected void reportError(int errorCode, Exception ex)
  {
    try
    {
      if (this.result != null)
      {
        this.result.setErrorCode(errorCode);
        this.result.setException(ex);
      }
    } catch (Throwable e) {
    }
  }

  public void setResult(HttpResult result) {
    this.result = result; }

  public void setConfig(HttpRequestConfig config) {
    this.config = config;
  }

  /**
   * Hook run after the config headers are added and just before sending; it does nothing here.
   */
  protected void prepareRequest()
  {
  }

  protected abstract void handleResponse(HttpResponse response);

  public long getContentLength() {
    return this.contentLength;
  }

  /**
   * startTime is kept in a local as well as the field, so the duration below uses this run's
   * start. handleResponse runs even when response is null, and anything it throws is swallowed.
   */
  public synchronized void execute()
  {
    long startTime = System.currentTimeMillis();
    this.startTime = startTime;
    try {
      HttpResponse response = executeRequest();
      recordResponse(response, startTime);
      handleResponse(response);
    } catch (Throwable e) {
    } finally {
      try {
        if (this.request != null)
        {
          // Aborting releases the connection whether or not handleResponse read the entity.
          this.request.abort();
        }
      } catch (Throwable e) {
      }
      this.request = null;
      try {
        if (this.client != null)
          this.client.getConnectionManager().shutdown();
      }
      catch (Throwable e) {
      }
      this.client = null;
      try {
        if (this.result != null)
        {
          // Covers building, sending and handleResponse, measured from this run's start.
          long duration = System.currentTimeMillis() - startTime;
          this.result.setDuration(duration);
        }
      } catch (Throwable e) {
      }
    }
  }
}
