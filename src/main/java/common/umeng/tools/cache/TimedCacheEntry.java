/*
 * Holds one key and value for an EncryptedStore, with a timestamp that defaults to -1 when the
 * one-argument constructor is used. Unlike CacheEntry, the key is kept exactly as given and is
 * never checked.
 */
package common.umeng.tools.cache;

import common.umeng.tools.sdk.util.storage.StorageItem;

/**
 * 带有时间戳的存储项.
 */
public class TimedCacheEntry implements StorageItem {
    private String key;
    private String value;
    /**
     * Holds -1 for entries built without a timestamp.
     */
    private long timestamp = -1;

    public TimedCacheEntry(String key) {
        this.key = key;
    }

    public TimedCacheEntry(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean loadValue(String value) {
        boolean bRet = false;

        do {
            if (value != null && value.length() > 0) {
                this.value = value;
                bRet = true;
            }
        } while (false);

        return bRet;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String itemValue() {
        return value;
    }

    @Override
    public long itemTimestamp() {
        return timestamp;
    }

    @Override
    public String itemKey() {
        return key;
    }
}
