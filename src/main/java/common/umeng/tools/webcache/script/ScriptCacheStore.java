package common.umeng.tools.webcache.script;

import android.content.Context;
import android.webkit.WebView;

import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.sdk.util.digest.DigestUtil;

import java.util.Hashtable;

public class ScriptCacheStore {
	private static ScriptCacheStore instance;
	private Hashtable<String, String> cache = new Hashtable<String, String>();
	public static ScriptCacheStore getInstance(){
		if (instance == null){
			instance = new ScriptCacheStore();
		}
		return instance;
	}
	public String buildKey(String url){
		return DigestUtil.digest(url);
	}
	public void loadCachedScript(Context context, WebView view, String url){
		if (context == null || view == null){
			return;
		}
		try{
			url = StringUtils.sanitize(url);
			if(url == null){
				return;
			}
			if (cache == null){
				cache = new Hashtable<String, String>();
			}
			String key = buildKey(url);
			String script = cache.get(key);
			if (script != null){
				ScriptLoader.loadScriptAsync(context.getApplicationContext(), view, script);
			}
		}catch (Throwable e) {
		}
	}
	public void cacheScript(String url, String scriptSource){
		try{
			url = StringUtils.sanitize(url);
			if (url == null){
				return;
			}
			scriptSource = StringUtils.sanitize(scriptSource);
			if (scriptSource == null){
				return;
			}
			if (cache == null){
				cache = new Hashtable<String, String>();
			}
			cache.put(buildKey(url), scriptSource);
		}catch (Throwable e) {
		}
	}
}
