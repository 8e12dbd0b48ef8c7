/*
 * Holds one deferred request: type 1 is load, 2 is post and 3 is reload.
 */
package common.umeng.tools.webview2;

class PendingRequest {

	String url;
	int type;
	byte[] postData;
	final WebViewContainer owner;

	PendingRequest(WebViewContainer container) {
		this.owner = container;
	}

}
