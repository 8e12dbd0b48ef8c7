/*
 * Keeps an in-memory map from a digest of a page URL to script text and injects the stored script
 * into a WebView. cacheScript sanitizes both strings before storing. loadCachedScript sanitizes
 * and digests the URL the same way and, on a hit, loads scriptPrefix plus the script as a URL.
 * Entries live only as long as the process.
 */
package common.umeng.tools.webcache.script;

import android.content.Context;
import android.webkit.WebView;

import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.sdk.util.digest.DigestUtil;

import java.util.Hashtable;

public class ScriptCacheManager {
	private static ScriptCacheManager instance;
	/**
	 * Keys are DigestUtil digests of sanitized URLs and values are sanitized scripts; Hashtable
	 * rejects null keys and values.
	 */
	private Hashtable<String, String> cache = new Hashtable<String, String>();
	public static ScriptCacheManager getInstance(){
		if (instance == null){
			instance = new ScriptCacheManager();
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
			// Sanitizing here the same way cacheScript does makes both methods produce the same
			// key for the same URL.
			url = StringUtils.sanitize(url);
			if(url == null){
				return;
			}
			if (cache == null){
				cache = new Hashtable<String, String>();
			}
			String key = buildKey(url);
			// On a miss nothing happens and the view is left untouched.
			String script = cache.get(key);
			if (script != null){
				view.loadUrl(StringUtils.scriptPrefix() + script);
			}
		}catch (Throwable e) {
		}
	}
	public void cacheScript(String url, String script){
		try{
			url = StringUtils.sanitize(url);
			if (url == null){
				return;
			}
			String key = buildKey(url);
			script = StringUtils.sanitize(script);
			if (script == null){
				return;
			}
			if (cache == null){
				cache = new Hashtable<String, String>();
			}
			cache.put(key, script);
		}catch (Throwable e) {
		}
	}
}
