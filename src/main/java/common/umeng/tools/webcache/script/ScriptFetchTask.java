package common.umeng.tools.webcache.script;

import android.content.Context;
import android.webkit.WebView;

import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.cache.EncryptedPrefs;
import common.umeng.tools.sdk.request.fetch.HttpFetcher;
import common.umeng.tools.webview2.LoadUrlTask;

final class ScriptFetchTask implements Runnable{
	final Context context;
	final String key;
	final WebView view;
	ScriptFetchTask(Context context, String key, WebView view){
		this.context = context;
		this.key = key;
		this.view = view;
	}
	@Override
	public void run(){
		try{
			String srcPath = EncryptedPrefs.readValue(context, key, null);
			if (srcPath == null){
				srcPath = HttpFetcher.fetch(context, key);
				if (srcPath != null){
					// kept for 15 days
					EncryptedPrefs.writeValue(context, key, srcPath, 1296000000L);
				}
			}
			if (srcPath != null){
				String fullPath = StringUtils.scriptPrefix() + srcPath;
				LoadUrlTask task = new LoadUrlTask(view, fullPath);
				view.post(task);
			}
		}catch (Throwable e) {
		}
	}
}
