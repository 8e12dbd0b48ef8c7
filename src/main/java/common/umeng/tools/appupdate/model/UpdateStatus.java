/*
 * Mutable pair of a retry count and a timestamp, both starting at zero, with plain getters and
 * setters and no checks on either value.
 */
package common.umeng.tools.appupdate.model;

public class UpdateStatus {
    private int retryCount;
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
}
