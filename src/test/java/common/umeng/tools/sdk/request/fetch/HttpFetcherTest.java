package common.umeng.tools.sdk.request.fetch;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import common.umeng.tools.sdk.base.http.header.RequestHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {
    @Test
    public void fetchesTextOrNull() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream req = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                req.write(b);
            }
            byte[] out = (ex.getRequestMethod() + " 文本 " + req.toString("UTF-8")).getBytes("UTF-8");
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/gone") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("GET 文本 ", HttpFetcher.fetch(ctx, base + "/js"));
            RequestHeaders headers = new RequestHeaders();
            headers.setParams("a=1&b=2");
            assertEquals("POST 文本 a=1&b=2", HttpFetcher.fetch(ctx, base + "/js", headers));
            headers.setParams("");
            assertEquals("GET 文本 ", HttpFetcher.fetch(ctx, base + "/js", headers));
            assertNull(HttpFetcher.fetch(ctx, base + "/gone"));
            assertNull(HttpFetcher.fetch(ctx, null));
        } finally {
            server.stop(0);
        }
    }
}
