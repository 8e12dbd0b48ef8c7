/*
 * Holds the settings for showing web content: a URL or HTML string, an orientation defaulting to
 * 0, chrome and URL-loading listeners, an Executor and a ShareHandler. Each field is set and read
 * through plain accessors with no checks, so any of them may be null until set. getActivity
 * reaches the activity through the stored ShareHandler.
 */
package common.umeng.tools.webview2.dialog;

import android.app.Activity;

import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.webview.callback.UrlLoadingListener;
import common.umeng.tools.webview.callback.WebChromeListener;

public class DialogConfig {

	
	private String url;
	private String html;
	private int orientation = 0;
	private WebChromeListener chromeListener;
	private UrlLoadingListener urlLoadingListener;
	private Executor listener;
	private ShareHandler activityHolder;
	
	public DialogConfig() {
		
	}
	
	
	
	public ShareHandler getActivityHolder() {
		return activityHolder;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public void setListener(Executor listener) {
		this.listener = listener;
	}

	public void setActivityHolder(ShareHandler activityHolder) {
		this.activityHolder = activityHolder;
	}

	public void setChromeListener(WebChromeListener chromeListener) {
		this.chromeListener = chromeListener;
	}

	public void setUrlLoadingListener(UrlLoadingListener urlLoadingListener){
		this.urlLoadingListener = urlLoadingListener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Executor getListener() {
		return listener;
	}
	
	public void setHtml(String html) {
		this.html = html;
	}

	public int getOrientation() {
		return orientation;
	}

	public String getUrl() {
		return url;
	}

	public String getHtml() {
		return html;
	}

	public WebChromeListener getChromeListener() {
		return chromeListener;
	}

	public UrlLoadingListener getUrlLoadingListener() {
		return urlLoadingListener;
	}
	
	/**
	 * 通过持有activity的句柄,来找到真正的activity
	 */
	public Activity getActivity() {
		// Returns null when no holder has been set or when the holder's getActivity throws; the
		// Throwable is swallowed rather than passed on.
		Activity activity = null;
		try {
			if (activityHolder != null){
				activity = activityHolder.getActivity();
			}
		} catch (Throwable e) {
		}
		return activity;
	}

}
