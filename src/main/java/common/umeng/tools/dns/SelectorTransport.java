package common.umeng.tools.dns;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * A non-blocking channel registered with its own selector; timeout is the absolute deadline in ms.
 */
abstract class SelectorTransport {
    SelectionKey key;
    long timeout;

    SelectorTransport(SelectableChannel channel, long deadline) throws IOException {
        Selector selector = null;
        boolean done = false;
        try {
            selector = Selector.open();
            channel.configureBlocking(false);
            key = channel.register(selector, 0);
            timeout = deadline;
            done = true;
        } finally {
            if (!done) {
                if (selector != null) {
                    selector.close();
                }
                channel.close();
            }
        }
    }

    void awaitReadable(SelectionKey key, long deadline) throws IOException {
        long left = deadline - System.currentTimeMillis();
        int selected = 0;
        if (left > 0) {
            selected = key.selector().select(left);
        }
        if (selected == 0) {
            throw new SocketTimeoutException();
        }
    }

    void close() throws IOException {
        key.selector().close();
        key.channel().close();
    }
}
