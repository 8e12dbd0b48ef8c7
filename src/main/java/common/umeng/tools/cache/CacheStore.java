/*
 * Wraps an EncryptedStore on the CacheProvider request cache to read, write and delete CacheEntry
 * items by key, and getInstance returns one shared instance. Single reads and writes build a
 * CacheEntry, stop on an invalid key, and call the inherited load, save or remove. saveEntries
 * instead encrypts each value itself with DataCipher, using the store's cipher key and IV. It then
 * writes all resulting StoredRecord rows in one getDatabase().saveAll call. Every public method
 * catches all Throwables and reports failure as null or false instead of throwing.
 */
package common.umeng.tools.cache;

import android.content.Context;

import common.umeng.tools.appupdate.cache.CacheProvider;
import common.umeng.tools.sdk.util.storage.DataCipher;
import common.umeng.tools.sdk.util.storage.EncryptedStore;
import common.umeng.tools.sdk.util.storage.StoredRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储缓存对象
 */
public class CacheStore extends EncryptedStore {
    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static CacheStore instance;

    public CacheStore(Context context) {
        super(context, "", CacheProvider.getRequestCache(context), 0);
    }

    /**
     * If the constructor throws, the error is swallowed and null is returned; instance stays null,
     * so the next call tries construction again.
     */
    public static synchronized CacheStore getInstance(Context context) {
        try {
            if (instance == null) {
                instance = new CacheStore(context);
            }
        } catch (Throwable e) {
        }

        return instance;
    }

    /**
     * Returns null when the sanitized key is null, when load reports failure, or on any exception;
     * otherwise returns the entry holding the loaded value.
     */
    public CacheEntry loadEntry(String key) {
        CacheEntry retEntry = null;

        try {
            do {
                CacheEntry entry = new CacheEntry(key);
                if (!entry.isValid()) {
                    break;
                }

                if (!load(entry)) {
                    break;
                }

                retEntry = entry;
            } while (false);
        } catch (Throwable e) {
        }

        return retEntry;
    }

    /**
     * Only the key is checked here, not the value; returns false for a key that sanitizes to null
     * or for any thrown error.
     */
    public boolean saveEntry(String key, String value, long timestamp) {
        boolean bRet = false;

        try {
            do {
                CacheEntry entry = new CacheEntry(key);
                if (!entry.isValid()) {
                    break;
                }

                entry.setTimestamp(timestamp);
                entry.setValue(value);

                bRet = save(entry);
            } while (false);
        } catch (Throwable e) {
        }

        return bRet;
    }

    /**
     * Takes a raw List that should hold CacheEntry objects; an element of another type throws
     * ClassCastException inside the per-item try and is skipped. Returns false for a null or empty
     * list, or when no item survives.
     */
    public boolean saveEntries(List entries) {
        boolean bRet = false;
        do {
            if (entries == null) {
                return false;
            }

            try {
                if (entries.size() <= 0) {
                    return false;
                }

                List storeArray = null;
                for (int i = 0; i < entries.size(); i++) {
                    // 单个条目失败时跳过，继续处理其余条目
                    try {
                        do {
                            CacheEntry entry = (CacheEntry) entries.get(i);

                            if (entry == null) {
                                break;
                            }

                            if (!entry.isValid() || entry.getValue() == null) {
                                break;
                            }

                            // UTF-8 is named explicitly, so the stored bytes do not depend on the
                            // platform's default charset.
                            byte[] valueBytes = entry.getValue().getBytes("UTF-8");

                            if (valueBytes == null) {
                                break;
                            }

                            byte[] encryptedData = DataCipher.encrypt(valueBytes, getCipherKey(), getCipherIv());
                            if (encryptedData == null) {
                                break;
                            }

                            // Created only when the first usable item appears; if no item is
                            // usable it stays null and no database write happens.
                            if (storeArray == null) {
                                storeArray = new ArrayList();
                            }

                            StoredRecord newEntry = new StoredRecord(entry.itemKey(), encryptedData, entry.itemTimestamp());
                            storeArray.add(newEntry);
                        } while (false);
                    } catch (Throwable e) {
                    }
                }

                do {
                    if (storeArray == null) {
                        break;
                    }

                    if (storeArray.size() <= 0) {
                        break;
                    }

                    // The batch write alone decides the result, and skipped items do not lower it.
                    // For example, three entries where one has a null value still return true if
                    // the other two save.
                    bRet = getDatabase().saveAll(storeArray);
                } while (false);
            } catch (Throwable e) {
                bRet = false;
            }
        } while (false);

        return bRet;
    }

    public boolean deleteEntry(String key) {
        boolean bRet = false;
        try {
            // The key goes to remove exactly as given, without the sanitize step that the load and
            // save paths apply.
            bRet = remove(key);
        } catch (Throwable e) {
        }

        return bRet;
    }
}
