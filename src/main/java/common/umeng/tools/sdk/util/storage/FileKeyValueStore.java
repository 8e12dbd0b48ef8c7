/*
 * Exposes EncryptedStore as a string get/put map, wrapping each key in a TimedCacheEntry; no
 * context is passed and mode 0 is used.
 */
package common.umeng.tools.sdk.util.storage;

import common.umeng.tools.cache.TimedCacheEntry;
import common.umeng.tools.core.base.storage.CacheStorage;

public class FileKeyValueStore extends EncryptedStore {
    public FileKeyValueStore(String secret, CacheStorage storage) {
        super(null, secret, storage, 0);
    }

    public String get(String key, String defaultValue) {
        TimedCacheEntry entry = new TimedCacheEntry(key);
        // Missing, expired or undecryptable entries all give defaultValue.
        return load(entry) ? entry.getValue() : defaultValue;
    }

    public boolean put(String key, String value, long ttl) {
        TimedCacheEntry entry = new TimedCacheEntry(key, ttl);
        entry.setValue(value);
        return save(entry);
    }
}
