/*
 * Shows the same ad dialog as DialogAD, but closing the ad finishes the given activity; when
 * DialogAD has no ad to show it returns false and nothing is finished.
 */
package Mickey.ZXC.load;

import Mickey.ZXC.title.DialogAD;

import android.app.Activity;

import common.umeng.tools.listener.CloseListener;

// 标题画面按返回键时的广告，与DialogAD相同；关闭广告时结束标题画面
public class DialogStartEX {
	private static DialogStartEX instance;

	public static DialogStartEX getInstance() {
		if (instance == null) {
			instance = new DialogStartEX();
		}
		return instance;
	}

	public boolean show(final Activity activity, String id, String name) {
		return DialogAD.getInstance().show(activity, id, name, new CloseListener() {
			public void onClose() {
				activity.finish();
			}
		});
	}
}
