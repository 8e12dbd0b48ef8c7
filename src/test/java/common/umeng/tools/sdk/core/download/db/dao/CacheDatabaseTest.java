/*
 * Checks that CacheDatabase.update works as an upsert that writes only the fields set on the
 * record. A first update inserts the row, later updates change status and progress without
 * clearing what earlier calls stored, and insert refuses a key that is already present.
 */
package common.umeng.tools.sdk.core.download.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    /**
     * Status or progress stays unset when null is passed, so the test can show update leaving
     * those columns alone.
     */
    private static CacheRecord record(String key, Integer status, Integer progress) {
        CacheRecord r = new CacheRecord();
        r.setPackageKey(key);
        if (status != null) {
            r.setStatus(status);
        }
        if (progress != null) {
            r.setProgress(progress);
        }
        return r;
    }

    @Test
    public void updateMergesOnlyTheFieldsItSets() {
        CacheDatabase db = CacheDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The nanoTime suffix keeps the key unique, because the database singleton can hold rows
        // from other tests.
        String key = "upsert-" + System.nanoTime();
        assertNull(db.query(key));
        // Absent row: update inserts it.
        CacheRecord notice = record(key, null, null);
        notice.setInstallNotice(5);
        notice.setDescription("d");
        assertTrue(db.update(notice));
        assertTrue(db.update(record(key, 0, 40)));
        // Only status is set here: status becomes 3 while progress keeps the 40 written before.
        assertTrue(db.update(record(key, 3, null)));
        CacheRecord row = db.query(key);
        assertEquals(3, row.getStatus());
        assertEquals(40, row.getProgress());
        // The row stays single: insert of the same key fails.
        assertFalse(db.insert(record(key, 1, 100)));
        assertEquals(3, db.query(key).getStatus());
    }
}
