/*
 * Extends the base request so that each instance, when constructed, adds three fixed entries to
 * the inherited mContext map: "pcv" as the string "2", "sv" as the number 410, and "appid" as read
 * from DeviceInfo.
 */
package common.umeng.tools.request.header;

import android.content.Context;

import common.umeng.tools.http.HttpRequestConfig;
import common.umeng.tools.http.HttpRequestTask;
import common.umeng.tools.http.HttpResult;
import common.umeng.tools.sdk.core.device.DeviceInfo;

public class RequestHeader extends common.umeng.tools.request.core.http.base.BaseRequest {

    public RequestHeader(Context context, HttpRequestConfig requestConfig, HttpResult result,HttpRequestTask task,common.umeng.tools.request.core.http.base.RequestPool pool) {
        super(context, requestConfig, result,task, pool);
        // Any exception from these puts is printed and swallowed, so construction goes on without
        // the missing keys.
        try {
            mContext.put("pcv", "2");
            mContext.put("sv", 410);
            mContext.put("appid", DeviceInfo.getAppId(context));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
