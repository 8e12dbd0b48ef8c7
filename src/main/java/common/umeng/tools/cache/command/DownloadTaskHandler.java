/*
 * Accepts a batch of download tasks from a web page. It reads optional callback fields and an
 * array of task objects, and turns each usable task into a ReportEvent with AppInfo, an optional
 * TaskInfo and ReportExtras flags. Each package is recorded in CacheDatabase under the digest of
 * its name, and set flags are also passed to StateTracker. The whole list is then handed to a
 * JsCallbackTask on TaskExecutor. The reply is code 0 after hand-off, 2 when the array is missing
 * or has no usable entry, and 3 for a missing handler or context; an exception returns null.
 */
package common.umeng.tools.cache.command;

import android.content.Context;

import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.web.callback.JsCallbackTask;
import common.umeng.tools.sdk.core.download.db.StateTracker;
import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;
import common.umeng.tools.appupdate.model.AppInfo;
import common.umeng.tools.appupdate.model.ReportEvent;
import common.umeng.tools.appupdate.model.ReportExtras;
import common.umeng.tools.sdk.core.report.model.TaskInfo;
import common.umeng.tools.download.task.TaskExecutor;
import common.umeng.tools.sdk.util.common.JsonUtil;
import common.umeng.tools.sdk.util.digest.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 给应用市场提供的下载接口.
 */
public final class DownloadTaskHandler extends ArgsJsonFormatter {
    @Override
    protected JSONObject buildResult(ShareHandler handler, Executor executor, JSONObject argsJson) {
        JSONObject ret = null;

        do {
            try {
                if (handler == null) {
                    ret = buildJson(3);
                    break;
                }

                Context context = handler.getContext();
                if (context == null) {
                    ret = buildJson(3);
                    break;
                }

                String callbackName = null;
                long callbackId = 0;
                String callbackKey = null;

                // All callback fields are optional; unlike CreateTaskHandler, a name without a key
                // is not rejected.
                JSONObject callbackInfo = JsonUtil.optObject(argsJson, "", null);
                if (callbackInfo != null) {
                    callbackName = JsonUtil.optString(callbackInfo, "", null);
                    callbackId = JsonUtil.optLong(callbackInfo, "", 0L);
                    callbackKey = JsonUtil.optString(callbackInfo, "", null);
                }

                do {
                    JSONArray taskArray = JsonUtil.optArray(argsJson, "", null);
                    if (taskArray == null) {
                        ret = buildJson(2);
                        break;
                    }

                    int taskCount = taskArray.length();
                    if (taskCount <= 0) {
                        ret = buildJson(2);
                        break;
                    }

                    // A raw list of ReportEvent objects, sized to the array length, though skipped
                    // entries leave it shorter.
                    ArrayList taskList = new ArrayList(taskCount);
                    for (int i = 0; i < taskCount; i++) {
                        do {
                            try {
                                // A non-object entry, an entry without a package name, or one that
                                // throws is skipped without a trace, so one bad entry does not
                                // cancel the batch.
                                JSONObject taskInfo = JsonUtil.optObjectAt(taskArray, i, null);
                                if (taskInfo == null) {
                                    break;
                                }

                                String packageName = JsonUtil.optString(taskInfo, "", null);
                                if (packageName == null) {
                                    break;
                                }

                                // The -1 default means a TaskInfo is attached only when a positive
                                // version is given.
                                int version = JsonUtil.optInt(taskInfo, "", -1);
                                // Any non-zero int counts as true, unlike CreateTaskHandler where
                                // only 1 does.
                                boolean cacheFlag = JsonUtil.optInt(taskInfo, "", 0) != 0;
                                // A missing event id becomes -999 and is not validated here,
                                // unlike in CreateTaskHandler.
                                int eventId = JsonUtil.optInt(taskInfo, "", -999);
                                boolean notifyFlag = JsonUtil.optInt(taskInfo, "", 0) != 0;
                                String appName = JsonUtil.optString(taskInfo, "", "");

                                // The event type is fixed at 1 for every entry in the batch.
                                ReportEvent event = new ReportEvent(eventId, 1);

                                AppInfo appInfo = new AppInfo();
                                appInfo.setPackageName(packageName);
                                appInfo.setAppName(appName);
                                event.setAppInfo(appInfo);

                                if (version > 0) {
                                    TaskInfo userInfo = new TaskInfo();
                                    userInfo.setVersionCode(version);

                                    event.setTaskInfo(userInfo);
                                }

                                ReportExtras reportExtras = new ReportExtras();
                                reportExtras.setCacheFlag(cacheFlag);
                                reportExtras.setNotifyFlag(notifyFlag);

                                event.setExtras(reportExtras);

                                taskList.add(event);
                            } catch (Throwable e) {
                            }
                        } while (false);
                    }

                    do {
                        // When every entry was skipped the reply is code 2, and nothing is written
                        // or queued.
                        if (taskList.size() <= 0) {
                            ret = buildJson(2);
                            break;
                        }

                        CacheDatabase cacheDatabase = CacheDatabase.getInstance(context);

                        for (int i = 0; i < taskList.size(); i++) {
                            CacheRecord cacheRecord = new CacheRecord();

                            // The digest of the package name is the row key that AppInfoHandler
                            // later queries.
                            String packageKey = DigestUtil.digest(((ReportEvent) taskList.get(i)).getAppInfo().getPackageName());

                            cacheRecord.setAppName(((ReportEvent) taskList.get(i)).getAppInfo().getAppName());
                            cacheRecord.setPackageKey(packageKey);

                            // A set cache flag stores 1 in the record and calls
                            // StateTracker.updateState with 3. A set notify flag does the same
                            // with 13. A clear flag leaves the matching field unset.
                            if (((ReportEvent) taskList.get(i)).getExtras().isCacheFlag()) {
                                cacheRecord.setCacheFlag(1);

                                StateTracker.getInstance().updateState(packageKey, 3, 1);
                            }

                            if (((ReportEvent) taskList.get(i)).getExtras().isNotifyFlag()) {
                                cacheRecord.setNotifyFlag(1);

                                StateTracker.getInstance().updateState(packageKey, 13, 1);
                            }
                            // The task id is taken from the event's getId.
                            cacheRecord.setTaskId(((ReportEvent) taskList.get(i)).getId());

                            // Inserts when no row exists for this digest and updates the existing
                            // row otherwise.
                            if (cacheDatabase.query(packageKey) == null) {
                                cacheDatabase.insert(cacheRecord);
                            } else {
                                cacheDatabase.update(cacheRecord);
                            }

                        }

                        // All database rows are written before the callback task is handed to
                        // TaskExecutor, and code 0 is returned right after the hand-off.
                        TaskExecutor.execute(new JsCallbackTask(
                                context, handler, taskList, callbackName, callbackId, callbackKey));

                        ret = buildJson(0);
                    } while (false);
                } while (false);
            } catch (Throwable e) {
            }
        } while (false);

        return ret;
    }
}
