package Mickey.ZXC.title;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import standin.AdServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TxtServiceTest {
    @Test
    public void storesTheEightAdAddresses() throws Exception {
        AdServer server = AdServer.start(0);
        System.setProperty("txt.server", "127.0.0.1:" + server.port());
        try {
            TxtService service = Robolectric.buildService(TxtService.class).create().startCommand(0, 1).get();
            for (int n = 1; n <= 8; n++) {
                InputStream in = service.openFileInput("txt" + n);
                assertEquals("http://127.0.0.1:" + server.port() + "/ad/" + n + ".html", new Scanner(in).useDelimiter("\\A").next());
                in.close();
            }
        } finally {
            System.clearProperty("txt.server");
            server.stop();
        }
    }
}
