package common.umeng.tools.sdk.util.common;

import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;

import common.umeng.tools.core.codec.text.CacheFileNamer;
import common.umeng.tools.download.task.TaskExecutor;
import common.umeng.tools.http.HttpClientUtils;
import common.umeng.tools.sdk.core.device.DeviceInfo;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.pkg.NetworkStateUtils;
import common.umeng.tools.sdk.util.pkg.PackageQuery;
import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.util.BatteryMonitor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textDigestAndJson() throws Exception {
        assertNull(StringUtils.sanitize(" \t"));
        assertEquals("a b", StringUtils.sanitize(" a b "));
        assertFalse(StringUtils.isEmpty(" "));
        File f = File.createTempFile("digest", ".bin");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes());
        out.close();
        assertTrue(DigestUtil.verify(f, "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(DigestUtil.verify(f, "00"));
        f.delete();
        assertFalse(DigestUtil.verify(f, "900150983cd24fb0d6963f7d28e17f72"));

        JSONObject o = JsonUtil.parse("{\"n\":\"7\",\"b\":\"true\",\"z\":null,\"o\":{},\"a\":[{\"x\":1},\"s\"]}");
        assertEquals(7, JsonUtil.optInt(o, "n", 0));
        assertEquals(7L, JsonUtil.optLong(o, "n", 0));
        assertTrue(JsonUtil.optBoolean(o, "b", false));
        assertEquals("d", JsonUtil.optString(o, "z", "d"));
        assertEquals(-1, JsonUtil.optInt(o, "o", -1));
        assertNull(JsonUtil.optObject(o, "a", null));
        JSONArray a = JsonUtil.optArray(o, "a", null);
        assertEquals(1, JsonUtil.optObjectAt(a, 0, null).getInt("x"));
        assertNull(JsonUtil.optObjectAt(a, 1, null));
        assertEquals("s", JsonUtil.optStringAt(a, 1, null));
        assertEquals("d", JsonUtil.optString(null, "n", "d"));
        assertNull(JsonUtil.parse("{bad"));

        assertEquals("héllo", CacheFileNamer.decode(CacheFileNamer.encode("héllo", "key"), "key"));
        assertEquals("aGk=", CacheFileNamer.encode("hi", ""));
        assertNull(CacheFileNamer.decode("a", ""));
    }

    @Test
    public void deviceAndThreads() throws Exception {
        assertTrue(HttpClientUtils.getUserAgent().contains("; " + DeviceInfo.getDeviceModel().toLowerCase() + "; "));
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        BatteryMonitor bm = BatteryMonitor.getInstance(app);
        assertEquals(Math.round(300 * dm.density), bm.dpToPx(300));
        assertEquals(dm.widthPixels, bm.getScreenWidth());
        assertEquals(dm.heightPixels, bm.getScreenHeight());
        assertNotNull(PackageQuery.getPackageInfo(app, app.getPackageName()));
        assertFalse(NetworkStateUtils.isAppInstalled(app, "no.such.app"));

        // background work runs on the pool; its post lands on the main thread
        final CountDownLatch posted = new CountDownLatch(1);
        final Thread[] ranOn = new Thread[1];
        TaskExecutor.execute(() -> {
            assertFalse(common.umeng.tools.sdk.base.thread.TaskExecutor.isMainThread());
            common.umeng.tools.sdk.base.thread.TaskExecutor.getInstance().post(() -> ranOn[0] = Thread.currentThread());
            posted.countDown();
        });
        assertTrue(posted.await(10, TimeUnit.SECONDS));
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertTrue(common.umeng.tools.sdk.base.thread.TaskExecutor.isMainThread());
        assertFalse(common.umeng.tools.sdk.base.thread.TaskExecutor.getInstance().post(null));
    }
}
