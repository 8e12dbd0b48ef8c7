/*
 * Stores and reads string values in a FileKeyValueStore on the CacheProvider download cache.
 * Entries are keyed by the DigestUtil digest of the caller's key, not by the key itself. The store
 * is created once, lazily, and shared by both static methods. Errors are swallowed: a failed read
 * returns the default and a failed write returns false.
 */
package common.umeng.tools.cache;

import android.content.Context;

import common.umeng.tools.appupdate.cache.CacheProvider;
import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.storage.FileKeyValueStore;

/**
 * 加密的缓存文件存储类.
 */
public class EncryptedPrefs {
    /**
     * Shared by readValue and writeValue. If construction throws it stays null, the caller's get
     * or put then throws, and that caller's catch absorbs it.
     */
    private static FileKeyValueStore instance;

    private static synchronized FileKeyValueStore getStore(Context context) {
        try {
            if (instance == null) {
                instance = new FileKeyValueStore("", CacheProvider.getDownloadCache(context));
            }
        } catch (Throwable e) {
        }

        return instance;
    }

    public static String readValue(Context context, String key, String defaultValue) {
        String retResult = defaultValue;

        try {
            // The sanitized key only decides whether to continue; the digest below is computed
            // from the original key, not the sanitized one.
            String trimmedKey = StringUtils.sanitize(key);

            do {
                if (trimmedKey == null) {
                    break;
                }

                String encryptedKey = DigestUtil.digest(key);
                if (StringUtils.isEmpty(encryptedKey)) {
                    break;
                }

                // The current result, still defaultValue, is passed as the fallback, so a missing
                // entry yields the caller's default.
                retResult = getStore(context).get(encryptedKey, retResult);
            } while (false);
        } catch (Throwable e) {
        }

        return retResult;
    }

    public static boolean writeValue(Context context, String key, String value, long timestamp) {
        boolean bRet = false;

        try {
            do {
                if (StringUtils.sanitize(key) == null) {
                    break;
                }

                String encryptedKey = DigestUtil.digest(key);
                if (StringUtils.isEmpty(encryptedKey)) {
                    break;
                }

                // A null value is refused here, before the store is touched, and the method
                // returns false.
                if (value == null) {
                    break;
                }
                bRet = getStore(context).put(encryptedKey, value, timestamp);
            } while (false);
        } catch (Throwable e) {
        }

        return bRet;
    }
}
