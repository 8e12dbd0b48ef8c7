// Stand-in for the stats report server (StatsReporter's host/port): a TCP listener on 127.0.0.1 that
// keeps the text of every connection it receives.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A daemon thread accepts one connection at a time, reads it until the sender closes it, stores
 * the text and wakes any caller waiting in received.
 */
public class ReportServer {
    private final ServerSocket socket;
    private final List<String> messages = new ArrayList<>();

    private ReportServer(ServerSocket socket) {
        this.socket = socket;
        Thread t = new Thread(this::serve, "report-server");
        t.setDaemon(true);
        t.start();
    }

    public static ReportServer start() throws Exception {
        return new ReportServer(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept(); InputStream in = s.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                synchronized (messages) {
                    messages.add(out.toString());
                    messages.notifyAll();
                }
            } catch (Exception e) {
                // closed
            }
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Waits up to timeoutMs for at least count messages; returns what arrived. */
    public List<String> received(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (messages) {
            while (messages.size() < count && System.currentTimeMillis() < end) {
                messages.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(messages);
        }
    }

    public void stop() throws Exception {
        socket.close();
    }
}
