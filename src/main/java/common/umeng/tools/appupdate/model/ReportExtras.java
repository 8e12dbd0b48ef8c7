/*
 * Holds cache and notify flags and a package name for a report; both flags start false, and
 * isRequired and getLevel return fixed values.
 */
package common.umeng.tools.appupdate.model;

import android.content.Context;

public class ReportExtras {
    private boolean cacheFlag;
    private boolean notifyFlag;
    private String packageName;

    public ReportExtras() {
    }

    public void setCacheFlag(boolean cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public boolean isCacheFlag() {
        return this.cacheFlag;
    }

    public void setNotifyFlag(boolean notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public boolean isNotifyFlag() {
        return this.notifyFlag;
    }

    /**
     * Only the package name is kept; the context is not stored.
     */
    public void bindPackage(Context context, String packageName) {
        this.packageName = packageName;
    }

    // Nothing sets these two.
    public boolean isRequired() {
        return false;
    }

    public int getLevel() {
        return 0;
    }
}
