package common.umeng.tools.sdk.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's wireless settings.
 */
public final class SettingsLauncher {

	public static void open(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// Started from a non-Activity context, the activity needs a task of its own.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Throwable t) {
		}
	}
}
