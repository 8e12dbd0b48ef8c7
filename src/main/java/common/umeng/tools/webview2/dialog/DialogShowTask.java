/*
 * Wraps creating, wiring and showing a ClosableWebDialog in one Runnable, optionally carrying a
 * close listener to hand to the dialog.
 */
package common.umeng.tools.webview2.dialog;

import android.app.Activity;

import common.umeng.tools.listener.CloseListener;
import common.umeng.tools.stats.model.AdaptiveConfig;

public class DialogShowTask implements Runnable {
    
    private Activity activity;
    private AdaptiveConfig config;
    private CloseListener closeListener;

    public DialogShowTask(Activity activity, AdaptiveConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /** Also hands the dialog a listener that it calls when it leaves the window. */
    public DialogShowTask(Activity activity, AdaptiveConfig config, CloseListener closeListener) {
        this(activity, config);
        this.closeListener = closeListener;
    }

    @Override
    public void run() {
        try {
            ClosableWebDialog dialog = ClosableWebDialog.create(activity, config);
            // The listener is assigned before show so it is in place for the detach that follows
            // closing. If create returned null, this line throws and the catch drops it, so
            // nothing is shown.
            dialog.closeListener = closeListener;
            dialog.show();
        } catch (Throwable e) {
        }
    }

}
