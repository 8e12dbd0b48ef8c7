/*
 * Keeps string values in an EncryptedStore on the CacheProvider stat cache, using TimedCacheEntry
 * items keyed by the DigestUtil digest of the caller's key. One store instance is created lazily
 * and shared by both methods. readValue and writeValue reject a null context or key. Any thrown
 * error becomes null or false.
 */
package common.umeng.tools.cache;

import android.content.Context;

import common.umeng.tools.appupdate.cache.CacheProvider;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.storage.EncryptedStore;

/**
 * 通用加密存储类
 */

public class StringStore {
    /**
     * Created on first use inside the synchronized getStore; if construction fails it stays null
     * and creation is tried again on the next call.
     */
    private static EncryptedStore instance;

    private static synchronized EncryptedStore getStore(Context context) {
        try {
            if (instance == null) {
                instance = new EncryptedStore(context, "ObeolEO5", CacheProvider.getStatCache(context), 0);
            }
        } catch (Throwable e) {
        }

        return instance;
    }

    public static String readValue(Context context, String key) {
        String result = null;
        try {
            do {
                if (context == null) {
                    break;
                }

                if (key == null) {
                    break;
                }

                String encryptedKey = DigestUtil.digest(key);
                // Built with the one-argument constructor, so the entry's timestamp is -1; only
                // the value matters on this read path.
                TimedCacheEntry entry = new TimedCacheEntry(encryptedKey);
                // When load reports failure the method returns null; otherwise the value is
                // whatever the entry now holds.
                if (!getStore(context).load(entry)) {
                    break;
                }

                result = entry.getValue();
            } while (false);
        } catch (Throwable e) {
        }

        return result;
    }

    public static boolean writeValue(Context context, String key, String value, long timestamp) {
        boolean bRet = false;
        try {
            do {
                if (context == null) {
                    break;
                }

                if (key == null) {
                    break;
                }

                if (value == null) {
                    break;
                }

                String encryptedKey = DigestUtil.digest(key);
                // The caller's timestamp is stored with the entry, and the value has already been
                // checked as non-null above.
                TimedCacheEntry entry = new TimedCacheEntry(encryptedKey, timestamp);
                entry.setValue(value);

                bRet = getStore(context).save(entry);
            } while (false);
        } catch (Throwable e) {
        }

        return bRet;
    }
}
