// Stand-in for the system DNS server: a UDP responder on 127.0.0.1 answering A queries from a
// name -> IPv4 map (NXDOMAIN for other names), counting the queries it got.
package standin;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Section;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DnsServer {
    private final DatagramSocket socket;
    private final Map<String, String> names;
    public final AtomicInteger queries = new AtomicInteger();

    private DnsServer(DatagramSocket socket, Map<String, String> names) {
        this.socket = socket;
        this.names = names;
        Thread t = new Thread(this::serve, "dns-server");
        t.setDaemon(true);
        t.start();
    }

    /** names: host name without trailing dot -> IPv4 text. */
    public static DnsServer start(int port, Map<String, String> names) throws Exception {
        return new DnsServer(new DatagramSocket(new InetSocketAddress("127.0.0.1", port)), names);
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                queries.incrementAndGet();
                Message query = new Message(java.util.Arrays.copyOf(p.getData(), p.getLength()));
                Message answer = new Message(query.getHeader().getID());
                answer.getHeader().setFlag(Flags.QR);
                answer.addRecord(query.getQuestion(), Section.QUESTION);
                Name name = query.getQuestion().getName();
                String ip = names.get(name.toString(true));
                if (ip == null) {
                    answer.getHeader().setRcode(Rcode.NXDOMAIN);
                } else {
                    // Every known name gets an A record whatever type the question asks for,
                    // unlike a standard DNS server, which answers with records of the queried
                    // type, such as AAAA records for an AAAA query.
                    answer.addRecord(new ARecord(name, DClass.IN, 60, InetAddress.getByName(ip)), Section.ANSWER);
                }
                byte[] wire = answer.toWire();
                socket.send(new DatagramPacket(wire, wire.length, p.getSocketAddress()));
            } catch (Exception e) {
                // closed or bad packet
            }
        }
    }

    public void stop() {
        socket.close();
    }
}
