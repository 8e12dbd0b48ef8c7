/*
 * Holds one report event: id, type and a creation timestamp fixed in the constructor, plus app
 * info, detail, task info and extras attached afterwards through setters. Those four stay null
 * until set, so readers must allow for null.
 */
package common.umeng.tools.appupdate.model;

import common.umeng.tools.sdk.core.report.model.ReportDetail;
import common.umeng.tools.sdk.core.report.model.TaskInfo;

public class ReportEvent {
    private int id;
    private int type;
    private long time;
    private AppInfo appInfo;
    private ReportDetail detail;
    private TaskInfo taskInfo;
    private ReportExtras extras;

    // The time is the construction time in ms.
    public ReportEvent(int id, int type) {
        this.id = id;
        this.type = type;
        this.time = System.currentTimeMillis();
    }

    public int getId() {
        return this.id;
    }

    /**
     * Milliseconds since the epoch, as given by System.currentTimeMillis.
     */
    public long getTime() {
        return this.time;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public void setDetail(ReportDetail detail) {
        this.detail = detail;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public TaskInfo getTaskInfo() {
        return this.taskInfo;
    }

    public void setExtras(ReportExtras extras) {
        this.extras = extras;
    }

    public ReportExtras getExtras() {
        return this.extras;
    }
}
