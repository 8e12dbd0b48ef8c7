/*
 * Points StatsReporter at a local TCP server through two system properties and sends one JSON
 * report under each of four active networks. The server must receive one message per report,
 * except on the mobile network with unknown subtype. The finally block clears the properties and
 * stops the server, so later tests see neither.
 */
package common.umeng.tools.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import standin.ReportServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private static final String HOST = "common.umeng.tools.http.StatsReporter.host";
    private static final String PORT = "common.umeng.tools.http.StatsReporter.port";

    /**
     * Makes the given network active before each report, since whether a report is sent depends on
     * the network type at send time.
     */
    private void send(Context ctx, int type, int subtype, String event) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
        StatsReporter.sendReport(ctx, new JSONObject().put("ev", event));
    }

    @Test
    public void sendsOneTcpMessagePerKnownNetwork() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ReportServer server = ReportServer.start();
        System.setProperty(HOST, "127.0.0.1");
        System.setProperty(PORT, String.valueOf(server.port()));
        try {
            send(ctx, ConnectivityManager.TYPE_WIFI, 0, "wifi");
            send(ctx, ConnectivityManager.TYPE_MOBILE, 0, "unknown");
            send(ctx, ConnectivityManager.TYPE_MOBILE, 2, "2g");
            send(ctx, ConnectivityManager.TYPE_MOBILE, 13, "lte");
            // connections are accepted in order, so the unknown network's report was never sent
            assertEquals(Arrays.asList("{\"ev\":\"wifi\"}", "{\"ev\":\"2g\"}", "{\"ev\":\"lte\"}"), server.received(3, 10000));
        } finally {
            System.clearProperty(HOST);
            System.clearProperty(PORT);
            server.stop();
        }
    }
}
