/*
 * Gathers app update requests from argsJson into a list of maps and passes them, with an optional
 * callback name, id and signature, to an UpdateNotifyTask run by TaskExecutor. A missing array
 * gives code 2, as does a callback name without a signature, and an empty array gives code 3. A
 * null handler or context, or any exception, returns null.
 */
package common.umeng.tools.cache.command;

import android.content.Context;

import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.sdk.core.bridge.task.UpdateNotifyTask;
import common.umeng.tools.download.task.TaskExecutor;
import common.umeng.tools.sdk.util.common.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 触发应用更新任务。
 */
public final class UpdateHandler extends ArgsJsonFormatter {
    @Override
    protected JSONObject buildResult(ShareHandler handler, Executor executor, JSONObject argsJson) {
        JSONObject ret = null;

        do {
            if (handler == null) {
                break;
            }

            try {
                Context context = handler.getContext();
                if (context == null) {
                    break;
                }

                JSONArray appsUpdateArray = JsonUtil.optArray(argsJson, "", null);
                if (appsUpdateArray == null) {
                    ret = buildJson(2);
                    break;
                }

                String callbackName = null;
                long callbackId = 0;
                String signature = null;

                JSONObject callbackValue = JsonUtil.optObject(argsJson, "", null);
                if (callbackValue != null) {
                    callbackName = JsonUtil.optString(callbackValue, "", null);
                    callbackId = JsonUtil.optLong(callbackValue, "", 0L);
                    signature = JsonUtil.optString(callbackValue, "", null);
                }

                do {
                    // Same rule as CreateTaskHandler: a callback name requires a signature, but a
                    // signature alone is allowed.
                    if (callbackName != null && signature == null) {
                        ret = buildJson(2);
                        break;
                    }

                    List appList = new ArrayList();
                    for (int i = 0; i < appsUpdateArray.length(); i++) {
                        // getJSONObject throws for a non-object element, which ends the whole
                        // request in the catch with a null reply; DownloadTaskHandler skips such
                        // entries instead.
                        JSONObject updateEntry = appsUpdateArray.getJSONObject(i);
                        // Missing fields default to empty strings, so every element yields one map
                        // and none is dropped.
                        String packageName = JsonUtil.optString(updateEntry, "", "");
                        String appName = JsonUtil.optString(updateEntry, "", "");
                        String apkUrl = JsonUtil.optString(updateEntry, "", "");

                        // Each map holds one entry's package name, app name and APK URL.
                        Map entryRecord = new HashMap();
                        entryRecord.put("packageName", packageName);
                        entryRecord.put("", appName);
                        entryRecord.put("apkUrl", apkUrl);

                        appList.add(entryRecord);
                    }

                    // Reached only when the input array is empty, since every element adds a map;
                    // this case gives code 3, not 2.
                    if (appList.size() <= 0) {
                        ret = buildJson(3);
                        break;
                    }

                    TaskExecutor.execute(new UpdateNotifyTask(context, handler, appList, callbackName, callbackId, signature));

                    ret = buildJson(0);
                } while (false);
            } catch (Throwable e) {
                // Every assignment to ret sits just before its break, so any exception leaves ret
                // null.
                break;
            }
        } while (false);

        return ret;
    }
}
