package common.umeng.tools.net.handler;

import common.umeng.tools.sdk.util.common.JsonUtil;

import org.json.JSONObject;

/**
 * Base of the page commands: parses the argument text and returns the command's reply as text.
 */
public abstract class ArgsJsonFormatter {
    protected abstract JSONObject buildResult(ShareHandler handler, Executor executor, JSONObject argsJson);

    // Codes: 0 ok, 2 bad arguments, 3 no context or failure, 4 unsupported. The status key is blank.
    protected JSONObject buildJson(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("", code);
        } catch (Throwable e) {
        }
        return json;
    }

    // Null when the command gives no reply or anything throws.
    public final String format(ShareHandler handler, Executor executor, String args) {
        try {
            JSONObject result = buildResult(handler, executor, JsonUtil.parse(args));
            if (result != null) {
                return result.toString();
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
