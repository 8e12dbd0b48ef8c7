package common.umeng.tools.net.handler;

import android.app.Activity;
import android.content.Context;

import common.umeng.tools.sdk.core.bridge.ResultState;
import common.umeng.tools.sdk.core.bridge.model.CallbackInfo;
import common.umeng.tools.stats.model.ReportEntry;

public interface ShareHandler {
    Context getContext();

    Activity getActivity();

    ResultState executeTask(ReportEntry entry, CallbackInfo callback);

    void attach(Executor executor);
}
