/*
 * Plain holder of a task's id, URL, task version and version code; only the URL and version code
 * can be read back, and the int fields read 0 until set.
 */
package common.umeng.tools.sdk.core.report.model;

public class TaskInfo {
    private String taskId;
    private String taskUrl;
    private int taskVersion;
    private int versionCode;

    public TaskInfo() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getTaskUrl() {
        return this.taskUrl;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return this.versionCode;
    }
}
