/*
 * Turns a task sent from an H5 page into a ReportEntry and passes it, with callback details, to
 * handler.executeTask. It reads a required task object and optional callback and action objects
 * from argsJson, then checks the required fields in order. Next it writes the install-notice
 * setting and description for the package to CacheDatabase. It then assembles a ReportEvent from
 * AppInfo, ReportDetail, TaskInfo and ReportExtras. The ResultState that comes back is mapped to a
 * buildJson code, while a null handler or context, or any exception, returns null.
 */
package common.umeng.tools.cache.command;

import android.content.Context;

import common.umeng.tools.sdk.core.bridge.ResultState;
import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.stats.model.ActionRecord;
import common.umeng.tools.stats.model.BaseInfo;
import common.umeng.tools.sdk.core.bridge.model.CallbackInfo;
import common.umeng.tools.stats.model.ReportEntry;
import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;
import common.umeng.tools.appupdate.model.AppInfo;
import common.umeng.tools.sdk.core.report.model.ReportDetail;
import common.umeng.tools.appupdate.model.ReportEvent;
import common.umeng.tools.appupdate.model.ReportExtras;
import common.umeng.tools.sdk.core.report.model.TaskInfo;
import common.umeng.tools.sdk.util.common.JsonUtil;
import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.sdk.util.digest.DigestUtil;

import org.json.JSONObject;

/**
 * 接受Ｈ５模块发送来的任务，并执行。
 */
public final class CreateTaskHandler extends ArgsJsonFormatter {
    @Override
    protected JSONObject buildResult(ShareHandler handler, Executor executor, JSONObject argsJson) {
        JSONObject ret = null;

        do {
            // A null handler ends with ret still null, not an error code.
            if (handler == null) {
                break;
            }

            try {
                Context context = handler.getContext();
                if (context == null) {
                    break;
                }

                do {
                    // Without the task object the reply is code 2 and nothing else is read.
                    JSONObject createTaskEntry = JsonUtil.optObject(argsJson, "", null);
                    if (createTaskEntry == null) {
                        ret = buildJson(2);
                        break;
                    }

                    JSONObject callbackEntry = JsonUtil.optObject(argsJson, "", null);

                    String callbackName = null;
                    long callbackID = 0;
                    String callbackKey = null;

                    if (callbackEntry != null) {
                        callbackName = JsonUtil.optString(callbackEntry, "", null);
                        callbackID = JsonUtil.optLong(callbackEntry, "", 0L);
                        callbackKey = JsonUtil.optString(callbackEntry, "", null);

                        // When this int is 1 and a key is present, the key gets
                        // StringUtils.getPrefix() and BaseInfo.getAppKey() prepended; any other
                        // value leaves the key as received.
                        int signatureType = JsonUtil.optInt(callbackEntry, "", 0);
                        if (signatureType == 1 && callbackKey != null) {
                            callbackKey = StringUtils.getPrefix()
                                    + BaseInfo.getAppKey() + callbackKey;
                        }
                    }

                    JSONObject actionInfo = JsonUtil.optObject(argsJson, "", null);

                    ActionRecord actionRecord = null;

                    // The ActionRecord is built only when the action object is present, and it is
                    // attached later only if isValid returns true.
                    if (actionInfo != null) {
                        actionRecord = new ActionRecord();
                        actionRecord.setAction(JsonUtil.optString(
                                actionInfo, "", null));
                        actionRecord.setLabel(JsonUtil.optString(
                                actionInfo, "", null));
                        actionRecord.setTarget(JsonUtil.optString(
                                actionInfo, "", null));
                        actionRecord.setExtra(JsonUtil.optString(
                                actionInfo, "", null));
                    }

                    // A callback name without a key is rejected with code 2; a key without a name
                    // is allowed.
                    if (callbackName != null && callbackKey == null) {
                        ret = buildJson(2);
                        break;
                    }

                    // The default of -1 means that a missing event id and any value of 0 or less
                    // both give code 2. Checks run in order: event id, app name, package name,
                    // task id; the first failure stops further reading.
                    int eventId = JsonUtil.optInt(createTaskEntry, "", -1);
                    if (eventId <= 0) {
                        ret = buildJson(2);
                        break;
                    }

                    int eventType = JsonUtil.optInt(createTaskEntry, "", 0);
                    String appName = JsonUtil.optString(createTaskEntry, "", null);
                    if (appName == null) {
                        ret = buildJson(2);
                        break;
                    }

                    String packageName = JsonUtil.optString(createTaskEntry, "", null);
                    if (packageName == null) {
                        ret = buildJson(2);
                        break;
                    }

                    int versionCode = JsonUtil.optInt(createTaskEntry, "", 0);
                    // True only when the int equals 1; the default is 1, so an absent field means
                    // true, while 0 or 2 give false.
                    boolean cacheFlag = JsonUtil.optInt(createTaskEntry, "", 1) == 1;
                    String taskID = JsonUtil.optString(createTaskEntry, "", null);
                    if (taskID == null) {
                        ret = buildJson(2);
                        break;
                    }

                    String taskUrl = JsonUtil.optString(createTaskEntry, "", null);
                    String taskExtra = JsonUtil.optString(createTaskEntry, "", null);

                    int taskVersion = JsonUtil.optInt(createTaskEntry, "", 0);
                    String taskSignature = JsonUtil.optString(createTaskEntry, "", null);

                    int priority = JsonUtil.optInt(createTaskEntry, "", -1);
                    // Same rule as the cache flag: true when absent or 1, false for any other
                    // value.
                    boolean forceFinish = JsonUtil.optInt(createTaskEntry, "", 1) == 1;
                    String manifestData = JsonUtil.optString(createTaskEntry, "", null);
                    String appFeatures = JsonUtil.optString(createTaskEntry, "", null);
                    String appIcon = JsonUtil.optString(createTaskEntry, "", null);
                    boolean batteryOpt = JsonUtil.optBoolean(createTaskEntry, "", true);
                    int delayTime = JsonUtil.optInt(createTaskEntry, "", 0);
                    String appDetail = JsonUtil.optString(createTaskEntry, "", "");
                    String appDescription = JsonUtil.optString(createTaskEntry, "", "");
                    // Only 3 and 5 are kept; any other value becomes 5, so for example 4 is stored
                    // as 5.
                    int installNotice = JsonUtil.optInt(createTaskEntry, "", 5);
                    do {
                        if (installNotice == 3 || installNotice == 5) {
                            break;
                        }

                        installNotice = 5;
                    } while (false);

                    // Carries only the package key, install notice and description. It is written
                    // before executeTask runs, so the write happens even when the task is later
                    // refused.
                    CacheRecord cacheRecord = new CacheRecord();
                    cacheRecord.setPackageKey(DigestUtil.digest(packageName));
                    cacheRecord.setInstallNotice(installNotice);
                    cacheRecord.setDescription(appDescription);

                    CacheDatabase.getInstance(context).update(cacheRecord);

                    ReportEvent reportEvent = new ReportEvent(
                            eventId, eventType);

                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(appName);
                    appInfo.setPackageName(packageName);
                    appInfo.setIconUrl(appIcon);

                    reportEvent.setAppInfo(appInfo);

                    ReportDetail reportDetail = new ReportDetail();
                    reportDetail.setFeatures(appFeatures);

                    reportEvent.setDetail(reportDetail);

                    TaskInfo taskInfo = new TaskInfo();
                    taskInfo.setTaskId(taskID);
                    taskInfo.setTaskUrl(taskUrl);
                    taskInfo.setTaskVersion(taskVersion);
                    taskInfo.setVersionCode(versionCode);

                    reportEvent.setTaskInfo(taskInfo);

                    ReportExtras reportExtras = new ReportExtras();
                    reportExtras.setCacheFlag(cacheFlag);

                    reportEvent.setExtras(reportExtras);
                    reportExtras.bindPackage(context, packageName);

                    ReportEntry reportEntry = new ReportEntry();
                    reportEntry.setEvent(reportEvent);
                    reportEntry.setPriority(priority);
                    reportEntry.setLabel(taskExtra);
                    reportEntry.setUrl(appDetail);
                    // delayTime is multiplied by 1000 in int arithmetic, so for example 30 becomes
                    // 30000.
                    reportEntry.setTimestamp(delayTime * 1000);
                    reportEntry.setTitle(taskSignature);
                    reportEntry.setEnabled(forceFinish);
                    reportEntry.setSummary(manifestData);
                    reportEntry.setActive(batteryOpt);
                    // A policy is set only for a non-null ActionRecord that reports itself valid.
                    if (actionRecord != null && actionRecord.isValid()) {
                        reportEntry.setPolicy(actionRecord);
                    }

                    ResultState state = handler.executeTask(reportEntry,
                            new CallbackInfo(callbackID, callbackKey, callbackName));
                    int functionRet = 0;
                    // Success maps to 0, UnSupport to 4, and every other state to 3.
                    switch (state) {
                        case Success:
                            functionRet = 0;
                            break;
                        case UnSupport:
                            functionRet = 4;
                            break;
                        default:
                            functionRet = 3;
                            break;
                    }

                    ret = buildJson(functionRet);
                } while (false);
            } catch (Throwable e) {
            }
        } while (false);

        return ret;
    }
}
