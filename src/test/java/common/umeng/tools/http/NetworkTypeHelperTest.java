/*
 * Checks how NetworkTypeHelper maps the active connection from Robolectric's shadow
 * ConnectivityManager to codes: 100 for Wi-Fi, 101 to 103 for mobile subtypes, and -1 for unknown
 * types or no network. It also checks the APN name and the availability readings with permissions
 * granted and denied.
 */
package common.umeng.tools.http;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Installs a connected network with the given type, subtype and extra info as the active one,
     * then reads its code.
     */
    private int type(int type, int subtype, String extra) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extra);
        shadowOf(cm).setActiveNetworkInfo(info);
        return NetworkTypeHelper.getNetworkType(app);
    }

    @Test
    public void mapsActiveNetwork() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(100, type(ConnectivityManager.TYPE_WIFI, 0, null));
        assertEquals("wifi", NetworkTypeHelper.getApnName(app));
        // Subtype 13 (LTE) gives 103. The APN name is the extra info trimmed, lower-cased and cut
        // to 25 characters, and "cmnet-internet-access-poi" is exactly 25.
        assertEquals(103, type(ConnectivityManager.TYPE_MOBILE, 13, " CMNET-Internet-Access-Point-Name "));
        assertEquals("cmnet-internet-access-poi", NetworkTypeHelper.getApnName(app));
        assertTrue(NetworkTypeHelper.isNetworkAvailable(app));
        // Subtype 2 (EDGE) gives 101, and without extra info the APN name is empty.
        assertEquals(101, type(ConnectivityManager.TYPE_MOBILE, 2, null));
        assertEquals("", NetworkTypeHelper.getApnName(app));
        // Both UMTS (3) and NR (20) give 102.
        assertEquals(102, type(ConnectivityManager.TYPE_MOBILE, 3, null));
        assertEquals(102, type(ConnectivityManager.TYPE_MOBILE, 20, null));
        // An unknown mobile subtype and Ethernet both give -1.
        assertEquals(-1, type(ConnectivityManager.TYPE_MOBILE, 0, null));
        assertEquals(-1, type(ConnectivityManager.TYPE_ETHERNET, 0, null));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, NetworkTypeHelper.getNetworkType(app));
        assertFalse(NetworkTypeHelper.isNetworkAvailable(app));
        assertFalse(NetworkTypeHelper.isNetworkConnected(app));
    }

    @Test
    public void permissionsGateTheReadings() {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // an unreadable state counts as connected, so downloads never stall on it
        assertTrue(NetworkTypeHelper.isNetworkConnected(app));
        assertFalse(NetworkTypeHelper.isNetworkAvailable(app));
        // With permissions denied, the type code is still read while availability and APN name
        // fall back.
        assertEquals(100, type(ConnectivityManager.TYPE_WIFI, 0, null));
        assertEquals("", NetworkTypeHelper.getApnName(app));
    }
}
