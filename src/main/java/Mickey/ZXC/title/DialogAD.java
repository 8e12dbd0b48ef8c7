/*
 * Shows a web ad dialog only when a private file holds its address. It builds an AdaptiveConfig
 * with that address and posts a DialogShowTask to the UI thread, so show may be called from any
 * thread and returns as soon as the task is posted.
 */
package Mickey.ZXC.title;

import android.app.Activity;

import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

import common.umeng.tools.listener.CloseListener;
import common.umeng.tools.stats.model.AdaptiveConfig;
import common.umeng.tools.webview2.dialog.DialogShowTask;

public class DialogAD {
	private static DialogAD instance;

	public static DialogAD getInstance() {
		if (instance == null) {
			instance = new DialogAD();
		}
		return instance;
	}

	// 广告id的地址由TxtService写在文件"txt"+id中，还没有地址时什么都不显示；返回是否显示
	public boolean show(Activity activity, String id, String name) {
		return show(activity, id, name, null);
	}

	// closeListener在广告关闭时被调用，可以为null
	public boolean show(Activity activity, String id, String name, CloseListener closeListener) {
		String address = readFile(activity, "txt" + id);
		if (address.length() == 0) {
			return false;
		}
		AdaptiveConfig config = new AdaptiveConfig(0, 0);
		config.setEndpoint(address);
		// 右上角的关闭按钮
		config.setStatus(3);
		activity.runOnUiThread(new DialogShowTask(activity, config, closeListener));
		return true;
	}

	String readFile(Activity activity, String filename) {
		String res = "";
		try {
			FileInputStream fin = activity.openFileInput(filename);
			// available() is taken as the whole file length; any exception, such as a missing
			// file, leaves the result empty, which show treats as no ad.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
		}
		return res;
	}
}
