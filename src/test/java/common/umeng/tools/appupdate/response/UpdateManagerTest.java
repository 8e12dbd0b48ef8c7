/*
 * Checks that UpdateManager stores an UpdateResponse and finds it under its trimmed key yet cannot
 * rebuild it, since the response serialises every field under an empty name.
 */
package common.umeng.tools.appupdate.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import common.umeng.tools.appupdate.cache.CacheProvider;
import common.umeng.tools.sdk.util.digest.DigestUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Sets the named static field to null through reflection, whatever its access.
     */
    private static void clear(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void responseIsStoredButNeverRestoredUnderBlankKeys() throws Exception {
        // Built on this test's application.
        clear(UpdateManager.class, "instance");
        clear(CacheProvider.class, "primaryCache");
        clear(CacheProvider.class, "backupCache");
        Context ctx = RuntimeEnvironment.getApplication();
        // The key is padded with spaces, yet hasCache below finds the saved response under plain
        // app-key.
        UpdateResponse response = new UpdateResponse(" app-key ", null);
        response.setTitle("t");
        response.setDownloadUrl("http://127.0.0.1/a.apk");
        // Every field goes under "", so only the last one written (the delay) survives.
        assertEquals("{\"\":0}", response.itemValue());
        // Reading that JSON back into a fresh response fails.
        assertFalse(new UpdateResponse("app-key", null).loadValue(response.itemValue()));

        UpdateManager manager = UpdateManager.getInstance(ctx);
        // saveResponse reports success even though the stored value holds only the delay.
        assertTrue(manager.saveResponse(ctx, response));
        assertTrue(manager.hasCache("app-key"));
        assertFalse(manager.hasCache("other-key"));
        // The response is cached, yet rebuilding it from the cache yields null.
        assertNull(manager.createResponse(ctx, "app-key", null));
        // Primary and backup caches share one store: both names are "" with type 1.
        assertNotNull(CacheProvider.getBackupCache(ctx).find(DigestUtil.digest("app-key")));
    }
}
