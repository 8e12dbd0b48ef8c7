package common.umeng.tools.net.handler;

import android.app.Activity;
import android.content.Context;

import common.umeng.tools.sdk.core.bridge.ResultState;
import common.umeng.tools.sdk.core.bridge.model.CallbackInfo;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.stats.model.AdaptiveConfig;
import common.umeng.tools.stats.model.ReportEntry;
import common.umeng.tools.web.callback.CallbackOwner;

/**
 * The dialog's handler: holds the context the commands run in and queues download tasks.
 */
public class BaseShareHandler implements ShareHandler {
    private Context context;
    private Executor executor;
    private AdaptiveConfig config;

    public BaseShareHandler(Context context, Executor executor, AdaptiveConfig config) {
        this.context = context;
        this.executor = executor;
        this.config = config;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    // Null unless the context is an Activity.
    @Override
    public Activity getActivity() {
        if (this.context instanceof Activity) {
            return (Activity) this.context;
        }
        return null;
    }

    // Downloads the task URL; its state is kept in the row of the package name's digest.
    @Override
    public ResultState executeTask(ReportEntry entry, CallbackInfo callback) {
        try {
            String url = entry.getEvent().getTaskInfo().getTaskUrl();
            String packageKey = DigestUtil.digest(entry.getEvent().getAppInfo().getPackageName());
            if (CallbackOwner.getInstance(this.context).download(url, packageKey)) {
                return ResultState.Success;
            }
        } catch (Throwable e) {
        }
        return ResultState.Exception;
    }

    @Override
    public void attach(Executor executor) {
        this.executor = executor;
    }

    // The key the page's callbacks are addressed to; null without config.
    public String getSessionKey() {
        if (this.config == null) {
            return null;
        }
        return this.config.getSessionKey();
    }
}
