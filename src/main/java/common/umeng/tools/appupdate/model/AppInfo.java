/*
 * Mutable holder for one app's display data: name, package, icon URL, slogan, publisher id, update
 * time and a status code. Setters store values as given, except setPackageName, which filters its
 * input through StringUtils.sanitize. toString formats every field except status.
 */
package common.umeng.tools.appupdate.model;

import common.umeng.tools.sdk.util.text.StringUtils;

public final class AppInfo {
    private String iconUrl;
    private String appName;
    private String packageName;
    private String slogan;
    private String appPubId;
    /**
     * Stays 0 until setUpdateTime is called, so 0 means no time has been recorded yet.
     */
    private long updateTime = 0;
    /**
     * Public as well as exposed through getStatus and setStatus, so callers can change it without
     * a setter.
     */
    public int status = 0;

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    // Only a value that survives normalization replaces the current package name.
    public void setPackageName(String packageName) {
        try {
            String normalized = StringUtils.sanitize(packageName);
            // If sanitize yields null, or throws, the previous name is kept, which means the
            // package name may stay null.
            if (normalized != null) {
                this.packageName = normalized;
            }
        } catch (Throwable th) {
        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public void setAppPubId(String appPubId) {
        this.appPubId = appPubId;
    }

    public String getAppPubId() {
        return this.appPubId;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        try {
            // Status is left out of this string, and updateTime is boxed to match the %d
            // placeholder.
            return String.format("AppName:[%s],AppPubID:[%s],PakcageName:[%s],IconUrl:[%s],Slogan:[%s],Update:[%d]", new Object[]{this.appName, this.appPubId, this.packageName, this.iconUrl, this.slogan, Long.valueOf(this.updateTime)});
        } catch (Throwable th) {
            // If formatting fails, this falls back to Object's default class-name-and-hash string.
            return super.toString();
        }
    }
}
