/*
 * Exercises HttpRequestTask and HttpClientUtils against a local server that echoes "METHOD URI
 * BODY X-T" as the response body, so each assertion reads back what the client actually sent. The
 * path chooses the reply: absolute, relative and looping 302s, a 308, a 204 without a body, and a
 * 404 that still has a body; any other path gets 200. run builds a config, attaches an optional
 * HttpResult and executes, and the tests read the Task fields as soon as execute returns.
 */
package common.umeng.tools.http;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpExchangeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    static class Task extends HttpRequestTask {
        int status = -1;
        String body;

        Task(Context c, HttpRequestConfig cfg) {
            super(c, cfg);
        }

        @Override
        protected void handleResponse(HttpResponse r) {
            // A null response leaves status at -1, which the tests use to spot refused connections
            // and redirect loops.
            if (r == null) {
                return;
            }
            status = r.getStatusLine().getStatusCode();
            try {
                // A missing entity gives a null body; a failed read also leaves body null.
                body = r.getEntity() == null ? null : EntityUtils.toString(r.getEntity(), "UTF-8");
            } catch (Exception ignored) {
            }
        }
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream req = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The request body is read to its end before replying, so a POST body can be echoed.
            for (int n; (n = in.read(buf)) > 0; ) {
                req.write(buf, 0, n);
            }
            int code = 200;
            String loc = null;
            if (path.equals("/abs")) {
                code = 302;
                loc = base + "/ok";
            } else if (path.equals("/dir/rel")) {
                code = 302;
                // Resolved against /dir/rel, "../ok" points to /ok and keeps its query.
                loc = "../ok?from=rel";
            } else if (path.equals("/loop")) {
                code = 302;
                // Redirects to itself forever, so only the client's redirect limit ends it.
                loc = "/loop";
            } else if (path.equals("/perm")) {
                code = 308;
                loc = "/ok";
            } else if (path.equals("/empty")) {
                code = 204;
            } else if (path.equals("/missing")) {
                code = 404;
            }
            if (loc != null) {
                ex.getResponseHeaders().set("Location", loc);
            }
            // A plain GET of /ok with X-T t1 echoes "GET /ok  t1", where the empty body leaves two
            // spaces; without the header the last word is "null".
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + req.toString("UTF-8") + " "
                    + ex.getRequestHeaders().getFirst("X-T")).getBytes("UTF-8");
            ex.getResponseHeaders().set("X-Server", "stand-in");
            // A 204 must be sent with length -1 and nothing written; other codes send a
            // fixed-length echo.
            ex.sendResponseHeaders(code, code == 204 ? -1 : out.length);
            if (code != 204) {
                ex.getResponseBody().write(out);
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Task run(String url, List params, byte[] body, HttpResult result) {
        HttpRequestConfig cfg = new HttpRequestConfig();
        cfg.setUrl(url);
        cfg.setPostParams(params);
        cfg.setBody(body);
        // Every request carries X-T: t1, which appears at the end of each echo.
        cfg.setHeaders(new ArrayList(Arrays.asList(new BasicHeader("X-T", "t1"))));
        Task t = new Task(ctx, cfg);
        t.setResult(result);
        t.execute();
        return t;
    }

    /**
     * Header names are compared case-insensitively, as HTTP requires.
     */
    private static boolean has(Header[] headers, String name) {
        for (Header h : headers) {
            if (h.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void exchangesGetAndPost() throws Exception {
        HttpResult res = new HttpResult();
        // With headers included, the result carries the request headers (X-T) as well as the
        // response headers (X-Server).
        res.setIncludeHeaders(true);
        Task get = run(base + "/ok", null, null, res);
        assertEquals(200, get.status);
        assertEquals("GET /ok  t1", get.body);
        assertEquals(200, res.getStatusCode());
        assertEquals(get.body.length(), res.getContentLength());
        assertEquals(0, res.getErrorCode());
        assertTrue(res.getDuration() >= 0);
        assertTrue(has(res.getHeaders(), "X-T"));
        assertTrue(has(res.getResponseHeaders(), "X-Server"));

        // With both form params and a body, the form is sent and the raw body dropped. "值" is
        // URL-encoded as its UTF-8 bytes %E5%80%BC.
        Task form = run(base + "/ok", Arrays.asList(new BasicNameValuePair("n", "值")), "ignored".getBytes(), null);
        assertEquals("POST /ok n=%E5%80%BC t1", form.body);
        assertEquals("POST /ok raw t1", run(base + "/ok", null, "raw".getBytes(), null).body);

        // Binding and then closing a socket leaves a port with nothing listening. The connection
        // is refused, no response arrives, status stays -1 and the result records -104.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HttpResult refused = new HttpResult();
        assertEquals(-1, run("http://127.0.0.1:" + closed.getLocalPort() + "/", null, null, refused).status);
        assertEquals(-104, refused.getErrorCode());
    }

    @Test
    public void reportsStatusesWithAndWithoutBody() {
        HttpResult res = new HttpResult();
        Task empty = run(base + "/empty", null, null, res);
        assertEquals(204, empty.status);
        assertEquals(204, res.getStatusCode());
        assertEquals(0, res.getErrorCode());
        // A 204 reports a content length of 0 on the task.
        assertEquals(0, empty.getContentLength());
        Task missing = run(base + "/missing", null, null, null);
        assertEquals(404, missing.status);
        // A 404 still reaches handleResponse with its status and echo body.
        assertEquals("GET /missing  t1", missing.body);
    }

    @Test
    public void followsRedirectsWithinLimits() {
        assertEquals("GET /ok  t1", run(base + "/abs", null, null, null).body);
        assertEquals("GET /ok?from=rel  t1", run(base + "/dir/rel", null, null, null).body);
        // 308 is not among the followed codes
        assertEquals(308, run(base + "/perm", null, null, null).status);
        HttpResult loop = new HttpResult();
        // The loop ends with no response and error code -99 once the redirect limit is reached.
        assertEquals(-1, run(base + "/loop", null, null, loop).status);
        assertEquals(-99, loop.getErrorCode());
    }

    @Test
    public void probesContentLength() {
        // fetchContentLength sends no X-T header, so the expected length is that of an echo ending
        // in "null"; a 404 or a null URL gives -1.
        assertEquals("GET /ok  null".length(), HttpClientUtils.fetchContentLength(ctx, base + "/ok"));
        assertEquals(-1, HttpClientUtils.fetchContentLength(ctx, base + "/missing"));
        assertEquals(-1, HttpClientUtils.fetchContentLength(ctx, null));
    }
}
