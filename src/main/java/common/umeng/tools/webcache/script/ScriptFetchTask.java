/*
 * Background job that gets script text for a URL and injects it into a WebView. It reads
 * EncryptedPrefs first and fetches over HTTP only on a miss, storing the fetched text under the
 * URL. The load itself is posted to the view, so the WebView is driven from its own thread.
 */
package common.umeng.tools.webcache.script;

import android.content.Context;
import android.webkit.WebView;

import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.cache.EncryptedPrefs;
import common.umeng.tools.sdk.request.fetch.HttpFetcher;
import common.umeng.tools.webview2.LoadUrlTask;

final class ScriptFetchTask implements Runnable{
	final Context context;
	final String url;
	final WebView view;
	ScriptFetchTask(Context context, String url, WebView view){
		this.context = context;
		this.url = url;
		this.view = view;
	}
	@Override
	public void run(){
		try{
			String script = EncryptedPrefs.readValue(context, url, null);
			if (script == null){
				script = HttpFetcher.fetch(context, url);
				if (script != null){
					// kept for 15 days
					EncryptedPrefs.writeValue(context, url, script, 1296000000L);
				}
			}
			if (script != null){
				String jsUrl = StringUtils.scriptPrefix() + script;
				LoadUrlTask task = new LoadUrlTask(view, jsUrl);
				// View.post runs LoadUrlTask on the view's UI thread. If both the store and the
				// fetch return null, injection is skipped.
				view.post(task);
			}
		}catch (Throwable e) {
		}
	}
}
