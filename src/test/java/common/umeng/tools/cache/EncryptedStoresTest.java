/*
 * Round-trip, key-layout and expiry tests for StringStore, EncryptedPrefs and CacheStore.
 * StringStore writes to the stat cache and EncryptedPrefs to the download cache under a digest of
 * the key. CacheStore writes to the request cache under the raw key, and the stored bytes do not
 * contain the plain value. Expiry is tested by rewriting stored records with an older time.
 */
package common.umeng.tools.cache;

import android.content.Context;

import common.umeng.tools.appupdate.cache.CacheProvider;
import common.umeng.tools.core.base.storage.CacheStorage;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.storage.StoredRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EncryptedStoresTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storesRoundTrip() {
        // The last argument is a time to live in milliseconds; 3600000 is one hour.
        assertTrue(StringStore.writeValue(ctx, "http://h/a.js", "body", 3600000));
        assertEquals("body", StringStore.readValue(ctx, "http://h/a.js"));
        assertTrue(EncryptedPrefs.writeValue(ctx, "pref", "值", 0));
        assertEquals("值", EncryptedPrefs.readValue(ctx, "pref", "def"));
        assertEquals("def", EncryptedPrefs.readValue(ctx, "absent", "def"));

        CacheStore cs = CacheStore.getInstance(ctx);
        assertTrue(cs.saveEntry("one", "v1", 0));
        assertEquals("v1", cs.loadEntry("one").getValue());
        CacheEntry a = new CacheEntry("a");
        a.setValue("A");
        CacheEntry b = new CacheEntry("b");
        b.setValue("B");
        // the blank-keyed entry is skipped, the rest saved in one go
        assertTrue(cs.saveEntries(Arrays.asList(a, new CacheEntry(" "), b)));
        assertEquals("B", cs.loadEntry("b").getValue());
        assertTrue(cs.deleteEntry("a"));
        assertNull(cs.loadEntry("a"));
        // Deleting an entry that is already gone returns false.
        assertFalse(cs.deleteEntry("a"));
    }

    @Test
    public void keysAreDigestedOrRawAndValuesEncrypted() throws Exception {
        StringStore.writeValue(ctx, "plain-key", "secret-text", 0);
        CacheStorage stat = CacheProvider.getStatCache(ctx);
        assertNull(stat.find("plain-key"));
        StoredRecord r = stat.find(DigestUtil.digest("plain-key"));
        // ISO-8859-1 maps each byte to one char, so contains scans the raw stored bytes.
        assertFalse(new String(r.getData(), "ISO-8859-1").contains("secret-text"));
        EncryptedPrefs.writeValue(ctx, "p-key", "x", 0);
        assertNotNull(CacheProvider.getDownloadCache(ctx).find(DigestUtil.digest("p-key")));
        CacheStore.getInstance(ctx).saveEntry("raw-key", "x", 0);
        assertNotNull(CacheProvider.getRequestCache(ctx).find("raw-key"));
    }

    @Test
    public void entriesExpireAfterTheirTtl() {
        CacheStore cs = CacheStore.getInstance(ctx);
        CacheStorage storage = CacheProvider.getRequestCache(ctx);
        assertTrue(cs.saveEntry("timed", "t", 60000));
        assertTrue(cs.saveEntry("kept", "k", 0));
        // ttl 0 and −1 both leave the entry readable after the time shifts below.
        assertTrue(StringStore.writeValue(ctx, "kept-too", "k2", -1));
        assertEquals("t", cs.loadEntry("timed").getValue());
        assertTrue(cs.contains("timed"));
        // store the same records as written 61 s ago
        for (String key : new String[]{"timed", "kept"}) {
            StoredRecord r = storage.find(key);
            // Same data and ttl, with the time moved back 61 s, past the 60 s ttl of timed.
            storage.save(new StoredRecord(key, r.getData(), r.getTtl(), r.getTime() - 61000));
        }
        StoredRecord r = CacheProvider.getStatCache(ctx).find(DigestUtil.digest("kept-too"));
        // Time 0 is the epoch, yet ttl −1 keeps the value readable.
        CacheProvider.getStatCache(ctx).save(new StoredRecord(r.getKey(), r.getData(), r.getTtl(), 0));
        assertNull(cs.loadEntry("timed"));
        assertFalse(cs.contains("timed"));
        assertEquals("k", cs.loadEntry("kept").getValue());
        assertEquals("k2", StringStore.readValue(ctx, "kept-too"));
    }
}
