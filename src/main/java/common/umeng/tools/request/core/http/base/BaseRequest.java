package common.umeng.tools.request.core.http.base;

import android.content.Context;

import common.umeng.tools.http.HttpRequestConfig;
import common.umeng.tools.http.HttpRequestTask;
import common.umeng.tools.http.HttpResult;

import org.json.JSONObject;

public class BaseRequest {
    protected JSONObject mContext = new JSONObject();

    public BaseRequest(Context context, HttpRequestConfig config, HttpResult result, HttpRequestTask task, RequestPool pool) {
    }
}
