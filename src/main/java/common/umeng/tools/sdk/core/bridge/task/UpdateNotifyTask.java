package common.umeng.tools.sdk.core.bridge.task;

import android.content.Context;

import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.web.callback.CallbackDispatcher;
import common.umeng.tools.web.callback.CallbackOwner;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 触发应用更新任务: downloads each app's apkUrl, then passes the apps to the page's callback.
 */
public class UpdateNotifyTask implements Runnable {
    private Context context;
    private ShareHandler handler;
    private List apps;
    private String callbackName;
    private long callbackId;
    private String signature;

    public UpdateNotifyTask(Context context, ShareHandler handler, List apps, String callbackName,
            long callbackId, String signature) {
        this.context = context;
        this.handler = handler;
        this.apps = apps;
        this.callbackName = callbackName;
        this.callbackId = callbackId;
        this.signature = signature;
    }

    @Override
    public void run() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < this.apps.size(); i++) {
                Map app = (Map) this.apps.get(i);
                String apkUrl = (String) app.get("apkUrl");
                if (apkUrl != null && apkUrl.trim().length() > 0) {
                    CallbackOwner.getInstance(this.context).download(apkUrl,
                            DigestUtil.digest((String) app.get("packageName")));
                }
                array.put(new JSONObject(app));
            }
            if (this.callbackName != null) {
                CallbackDispatcher.getInstance().onCallback(this.signature, StringUtils.scriptPrefix() + this.callbackName
                        + "(" + this.callbackId + "," + array.toString() + ")");
            }
        } catch (Throwable e) {
        }
    }
}
