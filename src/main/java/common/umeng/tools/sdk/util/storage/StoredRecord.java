/*
 * Immutable record of a key, its stored bytes, a time-to-live and the time it was made.
 */
package common.umeng.tools.sdk.util.storage;

public class StoredRecord {
    private final String key;
    private final byte[] data;
    private final long ttl;
    private final long time;

    public StoredRecord(String key, byte[] data, long ttl) {
        this(key, data, ttl, System.currentTimeMillis());
    }

    public StoredRecord(String key, byte[] data, long ttl, long time) {
        this.key = key;
        this.data = data;
        this.ttl = ttl;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }

    public long getTtl() {
        return ttl;
    }

    public long getTime() {
        return time;
    }

    // A ttl of 0 or less never expires.
    public boolean isExpired() {
        // Example: ttl 60000 with time 1000 is expired only once the clock passes 61000; at
        // exactly 61000 it is still live.
        return ttl > 0 && System.currentTimeMillis() > time + ttl;
    }
}
