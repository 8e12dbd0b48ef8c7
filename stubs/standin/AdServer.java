// Stand-in for the ad server (TxtService's txt.server): a static HTTP file server on 127.0.0.1 serving
// /qxt/app/icon/txtN.txt (N = 1..8, GB2312) that each hold the address of the page /ad/N.html it also serves.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
    private final HttpServer server;

    private AdServer(HttpServer server) {
        this.server = server;
    }

    public static AdServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int actual = server.getAddress().getPort();
        final Map<String, byte[]> files = new HashMap<>();
        for (int n = 1; n <= 8; n++) {
            String page = "http://127.0.0.1:" + actual + "/ad/" + n + ".html";
            files.put("/qxt/app/icon/txt" + n + ".txt", page.getBytes(Charset.forName("GB2312")));
            files.put("/ad/" + n + ".html", ("<html><head><meta charset=\"utf-8\"><title>广告 " + n
                    + "</title></head><body><h1>广告 " + n + "</h1></body></html>").getBytes("UTF-8"));
        }
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().endsWith(".txt")
                        ? "text/plain; charset=GB2312" : "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        return new AdServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
