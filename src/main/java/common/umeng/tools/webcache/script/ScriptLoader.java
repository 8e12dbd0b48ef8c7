/*
 * Starts a ScriptFetchTask on TaskExecutor for a WebView and a script URL. A null context, view or
 * URL makes it return without doing anything, and scheduling errors are swallowed.
 */
package common.umeng.tools.webcache.script;

import android.content.Context;
import android.webkit.WebView;

import common.umeng.tools.download.task.TaskExecutor;

public class ScriptLoader {
	public static void loadScriptAsync(Context context, WebView view, String url){
		if (context == null || view == null || url == null){
			return;
		}
		try{
			ScriptFetchTask task = new ScriptFetchTask(context, url, view);
			TaskExecutor.execute(task);
		}catch (Throwable e) {
		}
	}
}
