/*
 * Resolves a DNS server address once at construction and sends one DNS message to it over UDP on
 * each query call, returning the parsed reply. The host comes from the caller, or else from
 * SystemDnsConfig, or else from a default. The query method encodes the message and passes it to
 * DnsUdpChannel.exchange along with a 512-byte reply limit and an absolute deadline, then parses
 * the bytes that come back.
 */
package common.umeng.tools.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class DnsResolver {
    private static String defaultHost = "localhost";
    private static int queryCounter = 0;
    private InetSocketAddress localAddress;
    private long timeoutMillis = 10000L;
    private InetSocketAddress serverAddress;

    public DnsResolver() throws UnknownHostException {
        this(null);
    }

    public DnsResolver(String host) throws UnknownHostException {
        // A null host falls back first to the server that SystemDnsConfig reports, then to
        // defaultHost.
        if(host == null) {
            String server = SystemDnsConfig.getInstance().getServer();
            if(server != null) {
                host = server;
            } else {
                host = defaultHost;
            }
        }

        InetAddress address;
        // The literal "0" selects this machine's own address through getLocalHost instead of doing
        // a name lookup.
        if(host.equals("0")) {
            address = InetAddress.getLocalHost();
        } else {
            address = InetAddress.getByName(host);
        }

        // Queries always go to port 53, the standard DNS port.
        this.serverAddress = new InetSocketAddress(address, 53);
    }

    private DnsMessage parseMessage(byte[] data) throws IOException {
        return new DnsMessage(data);
    }

    private int maxPacketSize(DnsMessage message) {
        return 512;
    }

    /**
     * Throws IOException when the server times out, is unreachable or sends a reply shorter than a
     * DNS header.
     */
    public DnsMessage query(DnsMessage message) throws IOException {
        System.err.println("Sending to " + this.serverAddress.getAddress().getHostAddress() + ":" + this.serverAddress.getPort());
        byte[] data = message.toWire();
        int maxSize = this.maxPacketSize(message);
        long now = System.currentTimeMillis();
        // The timeout becomes an absolute time: with the 10000 ms default and now at 1000, the
        // deadline is 11000.
        long deadline = this.timeoutMillis + now;

        try {
            data = DnsUdpChannel.exchange(this.localAddress, this.serverAddress, data, maxSize, deadline);
            // Twelve bytes is the fixed size of a DNS header, so a shorter reply cannot be parsed.
            if(data.length < 12) {
                throw new IOException("invalid DNS header - too short");
            }

            message = this.parseMessage(data);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return message;
    }
}
