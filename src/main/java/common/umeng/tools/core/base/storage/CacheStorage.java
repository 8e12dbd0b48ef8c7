/*
 * Persists StoredRecord objects in one SharedPreferences file per name and type, writing
 * synchronously with commit. Every method is synchronized on the instance and turns any Throwable
 * into false or null, so callers see failures only through those results.
 */
package common.umeng.tools.core.base.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import common.umeng.tools.sdk.util.storage.StoredRecord;

import java.util.List;

/**
 * Records in the private preferences file named name + type, one entry per key holding
 * "time,ttl,Base64 of the data".
 */
public class CacheStorage {
    private final Context context;
    private final String fileName;

    public CacheStorage(Context context, String name, int type) {
        this.context = context;
        // Name "cache" and type 2 give the file "cache2".
        this.fileName = name + type;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static String format(StoredRecord record) {
        // Time 1000, ttl 60 and data {1, 2} give "1000,60,AQI="; NO_WRAP keeps the Base64 on one
        // line.
        return record.getTime() + "," + record.getTtl() + "," + Base64.encodeToString(record.getData(), Base64.NO_WRAP);
    }

    public synchronized boolean save(StoredRecord record) {
        try {
            return prefs().edit().putString(record.getKey(), format(record)).commit();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A null or empty list returns false without touching the file; one commit covers the whole
     * batch, and a non-StoredRecord element throws before that commit, so nothing is written.
     */
    public synchronized boolean saveAll(List records) {
        if (records == null || records.isEmpty()) {
            return false;
        }
        try {
            SharedPreferences.Editor editor = prefs().edit();
            for (int i = 0; i < records.size(); i++) {
                StoredRecord record = (StoredRecord) records.get(i);
                editor.putString(record.getKey(), format(record));
            }
            return editor.commit();
        } catch (Throwable e) {
            return false;
        }
    }

    public synchronized StoredRecord find(String key) {
        try {
            String value = prefs().getString(key, null);
            if (value == null) {
                return null;
            }
            String[] parts = value.split(",", 3);
            // Fields are read back in constructor order: parts[1] is the ttl and parts[0] the
            // time; a malformed value yields null.
            return new StoredRecord(key, Base64.decode(parts[2], Base64.NO_WRAP),
                    Long.parseLong(parts[1]), Long.parseLong(parts[0]));
        } catch (Throwable e) {
            return null;
        }
    }

    public synchronized boolean delete(String key) {
        try {
            SharedPreferences prefs = prefs();
            // An absent key returns false without a commit.
            if (!prefs.contains(key)) {
                return false;
            }
            return prefs.edit().remove(key).commit();
        } catch (Throwable e) {
            return false;
        }
    }
}
