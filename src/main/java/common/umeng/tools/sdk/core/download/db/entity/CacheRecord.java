/*
 * Maps one download's state onto a database row: setters fill boxed fields, toValues turns the set
 * ones into ContentValues keyed by the column-name constants, and the getters read status and
 * progress back. Because only set fields become columns, an update built from a fresh record
 * touches just those columns and leaves the others as stored.
 */
package common.umeng.tools.sdk.core.download.db.entity;

import android.content.ContentValues;

/**
 * Download state of one package, keyed by the digest of its package name. A field left null was
 * not set, so an update keeps the stored value. Status: 0 running, 1 succeeded, 3 aborted.
 */
public class CacheRecord {
    /**
     * Column names used by toValues; each constant names one column of the record's row.
     */
    public static final String PACKAGE_KEY = "package_key";
    public static final String APP_NAME = "app_name";
    public static final String INSTALL_NOTICE = "install_notice";
    public static final String DESCRIPTION = "description";
    public static final String CACHE_FLAG = "cache_flag";
    public static final String NOTIFY_FLAG = "notify_flag";
    public static final String TASK_ID = "task_id";
    public static final String STATUS = "status";
    public static final String PROGRESS = "progress";

    private String packageKey;
    private String appName;
    /**
     * Numeric fields are boxed so that null can mark a field that was never set; the int setters
     * always box their argument, so once set a field can't go back to unset.
     */
    private Integer installNotice;
    private String description;
    private Integer cacheFlag;
    private Integer notifyFlag;
    private Integer taskId;
    private Integer status;
    private Integer progress;

    public CacheRecord() {
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public String getPackageKey() {
        return this.packageKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setInstallNotice(int installNotice) {
        this.installNotice = Integer.valueOf(installNotice);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCacheFlag(int cacheFlag) {
        this.cacheFlag = Integer.valueOf(cacheFlag);
    }

    public void setNotifyFlag(int notifyFlag) {
        this.notifyFlag = Integer.valueOf(notifyFlag);
    }

    public void setTaskId(int taskId) {
        this.taskId = Integer.valueOf(taskId);
    }

    public void setStatus(int status) {
        this.status = Integer.valueOf(status);
    }

    /**
     * Reads 0 when unset, the same value as a running status, so a caller can't tell an unset
     * status from a running one.
     */
    public int getStatus() {
        return this.status == null ? 0 : this.status.intValue();
    }

    public void setProgress(int progress) {
        this.progress = Integer.valueOf(progress);
    }

    /**
     * Unset progress also reads as 0.
     */
    public int getProgress() {
        return this.progress == null ? 0 : this.progress.intValue();
    }

    // The columns of the fields that were set.
    public ContentValues toValues() {
        // Example: a record with only packageKey "a" and status 3 set yields two entries,
        // package_key and status; the other seven columns are absent rather than null.
        ContentValues values = new ContentValues();
        if (this.packageKey != null) {
            values.put(PACKAGE_KEY, this.packageKey);
        }
        if (this.appName != null) {
            values.put(APP_NAME, this.appName);
        }
        if (this.installNotice != null) {
            values.put(INSTALL_NOTICE, this.installNotice);
        }
        if (this.description != null) {
            values.put(DESCRIPTION, this.description);
        }
        if (this.cacheFlag != null) {
            values.put(CACHE_FLAG, this.cacheFlag);
        }
        if (this.notifyFlag != null) {
            values.put(NOTIFY_FLAG, this.notifyFlag);
        }
        if (this.taskId != null) {
            values.put(TASK_ID, this.taskId);
        }
        if (this.status != null) {
            values.put(STATUS, this.status);
        }
        if (this.progress != null) {
            values.put(PROGRESS, this.progress);
        }
        return values;
    }
}
