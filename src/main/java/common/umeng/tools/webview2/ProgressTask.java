/*
 * Timer task that, on each tick, hands a ProgressUpdater to TaskExecutor rather than updating the
 * label on the Timer's own thread.
 */
package common.umeng.tools.webview2;

import android.view.animation.DecelerateInterpolator;

import common.umeng.tools.sdk.base.thread.TaskExecutor;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {

	/**
	 * -1 means not started; the first ProgressUpdater run records the clock here.
	 */
	long startTime = -1;
	DecelerateInterpolator interpolator = new DecelerateInterpolator();
	final WebViewContainer owner;

	public ProgressTask(WebViewContainer container) {
		super();
		this.owner = container;
	}

	@Override
	public void run() {
		TaskExecutor.getInstance().post(new ProgressUpdater(this));
	}

}
