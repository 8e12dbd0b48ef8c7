/*
 * Single-method callback handed a callback id and its callback string.
 */
package common.umeng.tools.sdk.web.webcache.listener;

public interface CallbackListener {
	void onCallback(String callbackId, String callback);
}
