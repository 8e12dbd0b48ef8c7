/*
 * Turns the time since the first update into an eased loading percentage and writes it into the
 * owner's progress view.
 */
package common.umeng.tools.webview2;

import common.umeng.tools.icons.ConfigDefaults;

class ProgressUpdater implements Runnable {

	final ProgressTask task;

	ProgressUpdater(ProgressTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.startTime == -1) {
			task.startTime = System.currentTimeMillis();
		}

		long elapsed = System.currentTimeMillis() - task.startTime;

		if (elapsed < 10000) {
			final int waitTime = 10000;
			float fraction = (float) elapsed / (float) waitTime;
			// At 5000 ms the fraction 0.5 eases to 0.75 and shows 75%. At 9999 ms rounding gives
			// 100, which is capped to 99. From 10 s on the label is no longer updated.
			int progress = (int) Math.min(
					99,
					Math.round(task.interpolator
							.getInterpolation(fraction) * 100f));
			if (task.owner.progressView != null) {
				task.owner.progressView.setMessage(ConfigDefaults.getLoadingLabel() + " "
						+ progress + "%");
			}
		}
	}
}
