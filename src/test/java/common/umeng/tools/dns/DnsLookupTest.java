package common.umeng.tools.dns;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import common.umeng.tools.http.HttpRequestConfig;
import common.umeng.tools.http.HttpRequestTask;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xbill.DNS.ResolverConfig;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.DnsServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DnsLookupTest {
    private String oldServer;
    private DnsServer dns;

    @Before
    public void start() throws Exception {
        // Saved so that stop can restore it.
        oldServer = System.getProperty("dns.server");
        System.setProperty("dns.server", "127.0.0.1");
        // ResolverConfig keeps the servers it read; refreshing makes it pick up the new dns.server
        // value.
        ResolverConfig.refresh();
        Map<String, String> names = new HashMap<>();
        names.put("ads.test", "10.1.2.3");
        names.put("localhost", "127.0.0.1");
        dns = DnsServer.start(53, names);
    }

    @After
    public void stop() {
        dns.stop();
        if (oldServer == null) {
            System.clearProperty("dns.server");
        } else {
            System.setProperty("dns.server", oldServer);
        }
        ResolverConfig.refresh();
    }

    @Test
    public void resolvesAnswersAndRejectsOthers() throws Exception {
        // The answer comes back as the four address bytes, from a resolver given the server
        // address directly.
        assertArrayEquals(new byte[]{10, 1, 2, 3}, new DnsResolver("127.0.0.1").query(new DnsMessage("ads.test")).getAddress());
        // system server (dns.server)
        assertArrayEquals(new byte[]{10, 1, 2, 3}, new DnsResolver().query(new DnsMessage("ads.test")).getAddress());
        // NXDOMAIN has no A record
        assertNull(new DnsResolver().query(new DnsMessage("nobody.test")).getAddress());
        // no server: a failure, not the query itself
        try {
            new DnsResolver("127.0.0.2").query(new DnsMessage("ads.test"));
            fail();
        } catch (IOException expected) {
        }
        try {
            // The empty label between the two dots makes the constructor throw
            // UnknownHostException.
            new DnsMessage("bad..name");
            fail();
        } catch (UnknownHostException expected) {
        }
    }

    @Test
    public void silentServerTimesOut() throws Exception {
        // Bound to a free port and never read or answered.
        DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        long start = System.currentTimeMillis();
        try {
            // The deadline is start plus 300 ms; the check below allows 50 ms of slack, requiring
            // at least 250 ms of waiting before SocketTimeoutException.
            DnsUdpChannel.exchange(null, silent.getLocalSocketAddress(), new DnsMessage("ads.test").toWire(), 512, start + 300);
            fail();
        } catch (SocketTimeoutException expected) {
            assertTrue(System.currentTimeMillis() - start >= 250);
        } finally {
            silent.close();
        }
    }

    @Test
    public void pinsHostToLookedUpAddress() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        final String[] seen = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Records the Host header the client sent, for the check after the request.
            seen[0] = ex.getRequestHeaders().getFirst("Host");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            HttpRequestConfig cfg = new HttpRequestConfig();
            cfg.setUrl("http://localhost:" + port + "/p?q=1");
            cfg.setHeaders(new ArrayList());
            assertTrue(cfg.getResolvedIps().contains("127.0.0.1;"));
            assertTrue(cfg.resolveHost());
            // resolveHost swaps the host for the IP and keeps port, path and query.
            assertEquals("http://127.0.0.1:" + port + "/p?q=1", cfg.getUrl());
            final int[] status = {0};
            new HttpRequestTask(ctx, cfg) {
                @Override
                protected void handleResponse(HttpResponse r) {
                    status[0] = r.getStatusLine().getStatusCode();
                }
            }.execute();
            // This check needs handleResponse to have run by the time execute returns.
            assertEquals(200, status[0]);
            // The request went to the IP yet still named localhost in its Host header.
            assertEquals("localhost", seen[0]);
            assertTrue(dns.queries.get() > 0);
        } finally {
            server.stop(0);
        }
        HttpRequestConfig bare = new HttpRequestConfig();
        bare.setUrl("http://ads.test");
        assertEquals("ads.test", bare.getHost());
        // With no path after the host, path plus query is empty.
        assertEquals("", bare.getPath() + bare.getQuery());
        bare.setUrl("http://ads.test/p");
        assertEquals("/p", bare.getPath() + bare.getQuery());
        bare.setUrl("no host");
        // Without a scheme and host, the host is empty.
        assertEquals("", bare.getHost());
    }
}
