/*
 * Performs one UDP request and reply. The exchange method opens a channel, binds it, connects to
 * the server, writes the request, waits for a readable reply and closes the channel in every case.
 * When no local port is given, bind picks a random source port from a SecureRandom, but only after
 * a background SeedWarmer thread has cleared the shared volatile seeding flag. Until then the
 * channel falls back to the system's own binding. Waiting for the reply relies on the key, timeout
 * and awaitReadable of SelectorTransport.
 */
package common.umeng.tools.dns;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.security.SecureRandom;

final class DnsUdpChannel extends SelectorTransport {
    private boolean bound = false;

    static SecureRandom random = new SecureRandom();
    /**
     * Volatile so that the flag cleared by the warmer thread is seen by threads that bind sockets.
     */
    static volatile boolean seeding = true;

    static {
        // Started once when the class loads, so seeding runs in the background instead of inside
        // the first bind.
        Thread warmer = new Thread(new SeedWarmer());
        warmer.start();
    }

    public DnsUdpChannel(long deadline) throws IOException {
        super(DatagramChannel.open(), deadline);
    }

    private void bindRandomPort(InetSocketAddress address) {
        // skip random port binding while the random generator is still seeding
        if(seeding) {
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e) {}

            if(seeding) {
                return;
            }
        }

        DatagramChannel channel = (DatagramChannel)this.key.channel();
        int attempts = 0;

        while(true) {
            // After 1024 failed binds, for example on ports already in use, return with bound
            // still false.
            if(attempts >= 1024) {
                return;
            }

            try {
                // Yields a port from 1024 to 65534, which leaves out the privileged ports below
                // 1024.
                int port = random.nextInt(64511) + 1024;
                InetSocketAddress bindAddress;
                if(address != null) {
                    bindAddress = new InetSocketAddress(address.getAddress(), port);
                } else {
                    bindAddress = new InetSocketAddress(port);
                }

                channel.socket().bind(bindAddress);
                this.bound = true;
                break;
            } catch (SocketException e) {
                ++attempts;
            }
        }

    }

    static byte[] exchange(SocketAddress local, SocketAddress remote, byte[] data, int maxSize, long deadline) throws IOException {
        DnsUdpChannel channel = new DnsUdpChannel(deadline);

        byte[] response;
        try {
            channel.bind(local);
            channel.connect(remote);
            channel.send(data);
            response = channel.receive(maxSize);
        } finally {
            channel.close();
        }

        return response;
    }

    void bind(SocketAddress address) throws SocketException {
        // Only a missing address, or one with port 0, asks for a random port; an explicit port is
        // bound as given.
        if(address == null || address instanceof InetSocketAddress && ((InetSocketAddress)address).getPort() == 0) {
            this.bindRandomPort((InetSocketAddress)address);
            if(this.bound) {
                return;
            }
        }

        // Reached when the random bind did not happen: a null address leaves the socket unbound
        // here, and a port-0 address lets the system choose the port.
        if(address != null) {
            ((DatagramChannel)this.key.channel()).socket().bind(address);
            this.bound = true;
        }

    }

    void send(byte[] data) throws IOException {
        ((DatagramChannel) this.key.channel()).write(ByteBuffer.wrap(data));
    }

    byte[] receive(int maxSize) throws IOException {
        DatagramChannel channel = (DatagramChannel)this.key.channel();
        byte[] buffer = new byte[maxSize];
        // Read interest is set only for the wait and cleared in finally, so the key does not stay
        // registered for reads after this call.
        this.key.interestOps(SelectionKey.OP_READ);

        try {
            while (!this.key.isReadable()) {
                this.awaitReadable(this.key, this.timeout);
            }
        } finally {
            if(this.key.isValid()) {
                this.key.interestOps(0);
            }

        }

        long read = channel.read(ByteBuffer.wrap(buffer));
        if(read <= 0L) {
            throw new EOFException();
        } else {
            int length = (int)read;
            // The reply is trimmed to its real length: with maxSize 512 and a 100-byte datagram,
            // the result is a 100-byte array.
            byte[] result = new byte[length];
            System.arraycopy(buffer, 0, result, 0, length);
            return result;
        }
    }

    void connect(SocketAddress address) throws IOException {
        // A channel that is not yet bound first tries a random port, if seeding allows, before it
        // connects.
        if(!this.bound) {
            this.bind(null);
        }

        ((DatagramChannel) this.key.channel()).connect(address);
    }
}
