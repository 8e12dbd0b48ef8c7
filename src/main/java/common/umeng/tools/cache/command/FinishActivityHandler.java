/*
 * Finishes the handler's current Activity on request and replies with code 0 and a value object
 * holding 1. A missing handler or activity gives code 3. An exception while building the reply
 * returns null, even though finish has already been called.
 */
package common.umeng.tools.cache.command;

import android.app.Activity;

import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;

import org.json.JSONObject;

/**
 * 关闭当前页面
 */
public final class FinishActivityHandler extends ArgsJsonFormatter {
    @Override
    protected JSONObject buildResult(ShareHandler handler, Executor executor, JSONObject argsJson) {
        JSONObject ret = null;

        do {
            try {
                if (handler == null) {
                    ret = buildJson(3);
                    break;
                }

                Activity activity = handler.getActivity();
                if (activity == null) {
                    ret = buildJson(3);
                    break;
                }

                // finish runs before the reply is built.
                activity.finish();

                ret = buildJson(0);
                JSONObject valueInfo = new JSONObject();
                valueInfo.put("", 1);

                ret.put("", valueInfo);
            } catch (Throwable e) {
                ret = null;
            }
        } while (false);

        return ret;
    }
}
