/*
 * Encrypts an item's string value with DataCipher and writes it through CacheStorage as a
 * StoredRecord, and reverses that on load. The key and IV are derived once in the constructor and
 * used by every later save and load. An expired record counts as absent for load and contains. The
 * context and mode arguments are not read.
 */
package common.umeng.tools.sdk.util.storage;

import android.content.Context;

import common.umeng.tools.core.base.storage.CacheStorage;

import java.security.MessageDigest;

/**
 * Saves items AES-encrypted under their own keys; the cipher key is the MD5 of the secret and the
 * IV the MD5 of that key. Without a storage every method answers false.
 */
public class EncryptedStore {
    private final CacheStorage storage;
    private byte[] cipherKey;
    private byte[] cipherIv;

    public EncryptedStore(Context context, String secret, CacheStorage storage, int mode) {
        this.storage = storage;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 output is 16 bytes, so the key is AES-128 and the IV fits the 16-byte block; a
            // null secret gets the same key as an empty one.
            cipherKey = md.digest((secret == null ? "" : secret).getBytes("UTF-8"));
            // If digesting fails, key and IV stay null, every later encrypt or decrypt returns
            // null, and so save and load answer false.
            cipherIv = md.digest(cipherKey);
        } catch (Exception e) {
        }
    }

    protected byte[] getCipherKey() {
        return cipherKey;
    }

    protected byte[] getCipherIv() {
        return cipherIv;
    }

    protected CacheStorage getDatabase() {
        return storage;
    }

    public boolean save(StorageItem item) {
        try {
            if (storage == null || item.itemKey() == null || item.itemValue() == null) {
                return false;
            }
            byte[] data = DataCipher.encrypt(item.itemValue().getBytes("UTF-8"), cipherKey, cipherIv);
            if (data == null) {
                return false;
            }
            // itemTimestamp is stored as the record's ttl, and the record's time is taken as now.
            return storage.save(new StoredRecord(item.itemKey(), data, item.itemTimestamp()));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean load(StorageItem item) {
        try {
            if (storage == null || item.itemKey() == null) {
                return false;
            }
            StoredRecord record = storage.find(item.itemKey());
            // An expired record is not deleted here; it stays in storage but reads as absent.
            if (record == null || record.isExpired()) {
                return false;
            }
            byte[] data = DataCipher.decrypt(record.getData(), cipherKey, cipherIv);
            if (data == null) {
                return false;
            }
            // The final result is the item's own answer on the decrypted text.
            return item.loadValue(new String(data, "UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean remove(String key) {
        return storage != null && storage.delete(key);
    }

    public boolean contains(String key) {
        if (storage == null) {
            return false;
        }
        StoredRecord record = storage.find(key);
        return record != null && !record.isExpired();
    }
}
