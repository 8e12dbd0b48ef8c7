/*
 * Starts TxtService with the txt.server property pointing at a local AdServer. It checks that the
 * server's eight ad addresses are saved as files txt1 to txt8 by a thread other than the test's.
 */
package Mickey.ZXC.title;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import standin.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class TxtServiceTest {
    /** Notes the thread that fetched and saved the texts. */
    public static class Watched extends TxtService {
        /**
         * Volatile because the worker thread writes it while the test thread polls it.
         */
        volatile Thread writer;

        @Override
        public void writeFile(String filename, String writestr) {
            writer = Thread.currentThread();
            super.writeFile(filename, writestr);
        }
    }

    @Test
    public void storesTheEightAdAddressesFetchedOffTheMainThread() throws Exception {
        AdServer server = AdServer.start(0);
        System.setProperty("txt.server", "127.0.0.1:" + server.port());
        try {
            Watched service = Robolectric.buildService(Watched.class).create().startCommand(0, 1).get();
            // Polls up to 100 times at 100 ms each, ten seconds in all.
            for (int i = 0; i < 100 && service.writer == null; i++) {
                Thread.sleep(100);
            }
            assertNotNull(service.writer);
            assertNotSame(Thread.currentThread(), service.writer);
            // Joining lets every file write finish before the files are read.
            service.writer.join();
            for (int n = 1; n <= 8; n++) {
                InputStream in = service.openFileInput("txt" + n);
                // The \A delimiter makes next() return the whole stream.
                assertEquals("http://127.0.0.1:" + server.port() + "/ad/" + n + ".html", new Scanner(in).useDelimiter("\\A").next());
                in.close();
            }
        } finally {
            // Cleared so that later tests do not inherit the address.
            System.clearProperty("txt.server");
            server.stop();
        }
    }
}
