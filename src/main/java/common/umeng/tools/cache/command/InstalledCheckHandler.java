/*
 * For each package name in an array from argsJson, reports whether PackageQuery finds it
 * installed. The reply is code 0 with a data object wrapping an array of records, each holding the
 * name and 1 or 0. A missing array gives code 2, while a null handler or context, or any
 * exception, returns null.
 */
package common.umeng.tools.cache.command;

import android.content.Context;

import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.sdk.util.common.JsonUtil;
import common.umeng.tools.sdk.util.pkg.PackageQuery;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询是否已安装指定的应用。
 */
public class InstalledCheckHandler extends ArgsJsonFormatter {
    @Override
    protected JSONObject buildResult(ShareHandler handler, Executor executor, JSONObject argsJson) {
        JSONObject ret = null;

        do {
            try {
                if (handler == null) {
                    break;
                }

                Context context = handler.getContext();
                if (context == null) {
                    break;
                }

                do {
                    // An empty array is accepted and gives code 0 with an empty list.
                    JSONArray appsIDArray = JsonUtil.optArray(argsJson, "", null);
                    if (appsIDArray == null) {
                        ret = buildJson(2);
                        break;
                    }

                    JSONArray appsInfoArray = new JSONArray();

                    for (int i = 0; i < appsIDArray.length(); i++) {
                        String packageName = JsonUtil.optStringAt(appsIDArray, i, null);

                        // Elements read as null are skipped, so the output can be shorter than the
                        // input and positions need not line up.
                        if (packageName == null) {
                            continue;
                        }

                        JSONObject appRecord = new JSONObject();
                        appRecord.put("", packageName);

                        if (PackageQuery.isAppInstalled(context, packageName)) {
                            appRecord.put("", 1);
                        } else {
                            appRecord.put("", 0);
                        }

                        appsInfoArray.put(appRecord);
                    }

                    ret = buildJson(0);
                    JSONObject data = new JSONObject();
                    data.put("", appsInfoArray);

                    ret.put("", data);
                } while (false);
            } catch (Throwable e) {
            }
        } while (false);

        return ret;
    }
}
