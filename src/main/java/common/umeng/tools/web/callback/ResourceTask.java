/*
 * Loads the text behind a URL and reports it to a page as a JavaScript call. Unless skipCache is
 * set, it tries StringStore first; otherwise, or on a miss, it fetches over HTTP with the given
 * params and may save the result. It then formats javascript:name(requestId,status,'url','data')
 * and hands it to CallbackDispatcher under callbackId. No callback is sent when callbackName is
 * null.
 */
package common.umeng.tools.web.callback;

import android.content.Context;

import common.umeng.tools.cache.StringStore;
import common.umeng.tools.sdk.base.http.header.RequestHeaders;
import common.umeng.tools.sdk.request.fetch.HttpFetcher;

public class ResourceTask implements Runnable{
	Context context;
	String callbackId;
	String callbackName;
	String url;
	/**
	 * Lifetime passed to StringStore.writeValue; only the first constructor sets it.
	 */
	long cacheExpiry;
	long requestId;
	String cachedData;
	/**
	 * Becomes true only through the constructor that takes cacheExpiry, so only that path writes
	 * fetched data back to the store.
	 */
	boolean saveToCache = false;
	String params = "";
	boolean skipCache = false;
	public ResourceTask(Context context, String callbackId, String callbackName, String url, long requestId, long cacheExpiry, boolean skipCache, String params){
		this.context = context;
		this.callbackId = callbackId;
		this.callbackName = callbackName;
		this.url = url;
		this.requestId = requestId;
		this.cacheExpiry = cacheExpiry;
		saveToCache = true;		
		this.skipCache = skipCache;
		this.params = params;
	}
	public ResourceTask(Context context, String callbackId, String callbackName, String url, long requestId, boolean skipCache, String params){
		this.context = context;
		this.callbackId = callbackId;
		this.callbackName = callbackName;
		this.url = url;
		this.requestId = requestId;
		saveToCache = false;
		this.skipCache = skipCache;		
		this.params = params;
	}	
	// 1: served from the local store, 0: fetched, 2: fetch failed
	protected int loadData(){
		if (!skipCache){
			// A stored value skips the network entirely. With skipCache true the store is not
			// read, but a successful fetch still overwrites it when saveToCache is set.
			String data = StringStore.readValue(context, url);
			if (data != null){
				cachedData = data;
				return 1;
			}
		}
		String data = null;
	    RequestHeaders headers = new RequestHeaders();
	    headers.setParams(params);
		data = HttpFetcher.fetch(context, url,headers);
		int ret = 0;
		if (data != null){
			if (saveToCache){
				StringStore.writeValue(context, url, data, cacheExpiry);
			}
			cachedData = data;
			ret = 0;
		}else{
			ret = 2;
		}
		return ret;
	}
	protected void sendCallback(int status){
		try{			
			if (callbackName  != null){
				// A failed fetch (status 2) leaves cachedData null, so the page receives an empty
				// string instead of the text null.
				if (cachedData == null){
					cachedData = "";
				}
				String callback = String.format("javascript:%s(%d,%d,'%s','%s')", callbackName, requestId, status, escapeJsString(String.valueOf(url)), escapeJsString(cachedData));
				CallbackDispatcher cd = CallbackDispatcher.getInstance();
				cd.onCallback(callbackId, callback);
			}
		}catch(Throwable e){
		}			
	}		
	private static String escapeJsString(String s){
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if (c < 0x20 || c > 0x7e || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>' || c == '&'){
				sb.append(String.format("\\u%04x", (int) c));
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	public void run(){
		try{
			// Runs on whatever thread executes the task, and loadData may block on the network.
			int status = loadData();
			sendCallback(status);
		}catch(Throwable e){
		}
	}	
}
