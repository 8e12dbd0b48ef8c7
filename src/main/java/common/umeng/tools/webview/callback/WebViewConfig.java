/*
 * A lazily created, process-wide singleton holding one enabled flag, which starts false and has no
 * setter in this class.
 */
package common.umeng.tools.webview.callback;

import common.umeng.tools.lib.core.base.BaseImageLoader;

public class WebViewConfig extends BaseImageLoader {
	private boolean enabled = false;

	private static WebViewConfig instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized WebViewConfig getInstance() {
		if (instance == null) {
			instance = new WebViewConfig();
		}
		return instance;
	}

	public boolean getEnabled() {
		return this.enabled;
	}
}
