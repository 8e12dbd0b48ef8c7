/*
 * Holds the same kind of keyed map as ScriptCacheManager, but each value is the URL of a script
 * rather than its text. On a hit, loadCachedScript passes that script URL to ScriptLoader, which
 * gets the text in the background and later injects it into the WebView. Both inputs are sanitized
 * before storing, and the page URL is digested into the key.
 */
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
			String scriptUrl = cache.get(key);
			if (scriptUrl != null){
				// The application context is passed because the fetch runs on another thread after
				// this call returns.
				ScriptLoader.loadScriptAsync(context.getApplicationContext(), view, scriptUrl);
			}
		}catch (Throwable e) {
		}
	}
	public void cacheScript(String url, String scriptUrl){
		try{
			url = StringUtils.sanitize(url);
			if (url == null){
				return;
			}
			scriptUrl = StringUtils.sanitize(scriptUrl);
			if (scriptUrl == null){
				return;
			}
			if (cache == null){
				cache = new Hashtable<String, String>();
			}
			// A later call with the same page URL replaces the earlier script URL.
			cache.put(buildKey(url), scriptUrl);
		}catch (Throwable e) {
		}
	}
}
