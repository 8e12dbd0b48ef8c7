/*
 * Holds one key, string value and timestamp for a StorageItem-based store. The constructor passes
 * the key through StringUtils.sanitize, and the entry is valid only when the sanitized key is not
 * null. CacheStore checks isValid before it loads or saves an entry.
 */
package common.umeng.tools.cache;

import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.sdk.util.storage.StorageItem;

/**
 * 缓存存储实例,与不同类型存储类进行配合使用.
 */
public class CacheEntry implements StorageItem {
    private String key;
    private String value;
    private long timestamp;
    /**
     * Starts false and is set only by the constructor; there is no setter, so validity is fixed
     * once the entry is built.
     */
    private boolean valid = false;

    public CacheEntry(String key) {
        this.key = StringUtils.sanitize(key);
        valid = this.key != null;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean loadValue(String value) {
        boolean bRet = false;
        do {
            if (key != null && value != null) {
                this.value = value;
                bRet = true;
            }
        } while (false);

        return bRet;
    }

    public String getValue() {
        return value;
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
