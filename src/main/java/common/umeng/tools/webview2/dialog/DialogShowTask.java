package common.umeng.tools.webview2.dialog;

import android.app.Activity;

import common.umeng.tools.stats.model.AdaptiveConfig;

/**
 * Creates and shows the closable dialog over the given activity. Dialogs touch views, so run this
 * on the main thread.
 */
public class DialogShowTask implements Runnable {
    
    private Activity activity;
    private AdaptiveConfig config;

    public DialogShowTask(Activity activity, AdaptiveConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            // If create returns null, the resulting exception is swallowed and nothing is shown.
            ClosableWebDialog dialog = ClosableWebDialog.create(activity, config);
            dialog.show();
        } catch (Throwable e) {
        }
    }

}
