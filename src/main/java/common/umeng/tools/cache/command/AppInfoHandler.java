/*
 * Answers a bridge query about one package named in argsJson. When the package is installed, the
 * reply holds its version code, version name and flag 1; otherwise it holds flag 0. The reply also
 * carries the status and progress of the package's CacheDatabase row, looked up by the DigestUtil
 * digest of the name. buildJson(3) is returned for a missing handler or context, buildJson(2) for
 * a missing package name, and buildJson(0) otherwise. Any exception gives null.
 */
package common.umeng.tools.cache.command;

import android.content.Context;
import android.content.pm.PackageInfo;

import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;
import common.umeng.tools.sdk.util.common.JsonUtil;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.pkg.PackageQuery;

import org.json.JSONObject;

/**
 * 查询指定包名的应用信息.
 */
public final class AppInfoHandler extends ArgsJsonFormatter {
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

                // Without a package name the reply is code 2, with no app object attached.
                String packageName = JsonUtil.optString(argsJson, "", null);
                do {
                    if (packageName == null) {
                        ret = buildJson(2);
                        break;
                    }

                    ret = buildJson(0);

                    JSONObject appInfoEntry = new JSONObject();
                    appInfoEntry.put("", packageName);

                    // When PackageQuery returns null, only the 0 flag is added and the version
                    // fields are omitted.
                    PackageInfo packageInfo = PackageQuery.getPackageInfo(context, packageName);
                    if (packageInfo != null) {
                        appInfoEntry.put("", packageInfo.versionCode);
                        appInfoEntry.put("", packageInfo.versionName);
                        appInfoEntry.put("", 1);
                    } else {
                        appInfoEntry.put("", 0);
                    }

                    CacheDatabase cacheDatabase = CacheDatabase.getInstance(context);
                    String packageKey = DigestUtil.digest(packageName);
                    // Rows are keyed by the digest of the package name, the same key that
                    // DownloadTaskHandler and CreateTaskHandler use when writing.
                    CacheRecord record = cacheDatabase.query(packageKey);
                    // A package without a row has status 0 and progress 0.
                    appInfoEntry.put("", record != null ? record.getStatus() : 0);
                    appInfoEntry.put("", record != null ? record.getProgress() : 0);

                    ret.put("", appInfoEntry);
                } while (false);
            } catch (Throwable e) {
                // Any failure, including a JSON put error, discards the partly built reply and
                // returns null.
                ret = null;
            }
        } while (false);

        return ret;
    }
}
