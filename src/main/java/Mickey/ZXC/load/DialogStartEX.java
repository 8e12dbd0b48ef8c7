package Mickey.ZXC.load;

import Mickey.ZXC.title.DialogAD;

import android.app.Activity;

// 标题画面按返回键时的广告，与DialogAD相同
public class DialogStartEX {
	private static DialogStartEX instance;

	public static DialogStartEX getInstance() {
		if (instance == null) {
			instance = new DialogStartEX();
		}
		return instance;
	}

	public boolean show(Activity activity, String id, String name) {
		return DialogAD.getInstance().show(activity, id, name);
	}
}
