/*
 * Turns a file cache's download notifications into calls to CallbackOwner.onEvent(key, state,
 * progress) and leaves the task lifecycle hooks empty. Waiting and progress report state 0, with
 * progress 0 or the current percent. Start and paused report state 1 at 100, resumed and removed
 * report state 3 with -1, and error reports nothing. isCached asks the inherited cache whether a
 * file for a URL exists on disk.
 */
package common.umeng.tools.web.callback;

import android.content.Context;

import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.filecache.AbstractFileCache;

import java.io.File;

class CallbackAdapter extends AbstractFileCache{
	/**
	 * Receives every translated event and is set once in the constructor.
	 */
	final CallbackOwner owner;

	public CallbackAdapter(CallbackOwner owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onTaskWait(CacheKey key) {
	}

	@Override
	protected void onTaskFinish(CacheKey key) {
	}

	@Override
	protected void onTaskStart(CacheKey key) {
	}

	@Override
	protected void onTaskError(CacheKey key) {
	}

	@Override
	protected void onTaskComplete(CacheKey key) {
	}

	@Override
	protected void onTaskRemove(CacheKey key) {
	}	

	// BaseDownloader's hooks: waiting = task added, error = stopped, start = completed,
	// paused = file already there, resumed = failed.
	@Override
	protected void notifyWaiting(Object c, CacheKey key) {
		owner.onEvent(key, 0, 0);
	}

	@Override
	protected void notifyError(Object c, CacheKey key) {
	}

	@Override
	protected void notifyProgress(Object c, CacheKey key, long currentSize, long totalSize, int progress, long speed) {
		owner.onEvent(key, 0, progress);
	}

	@Override
	protected void notifyStart(Object c, CacheKey key) {
		// Following the mapping above, start stands for a completed download, which is why
		// progress is fixed at 100.
		owner.onEvent(key, 1, 100);
	}

	@Override
	protected void notifyPaused(Object c, CacheKey key) {
		owner.onEvent(key, 1, 100);
	}

	@Override
	protected void notifyResumed(Object c, CacheKey key) {
		owner.onEvent(key, 3, -1);
	}

	@Override
	protected void notifyRemoved(Object c, CacheKey key) {
		owner.onEvent(key, 3, -1);
	}

	@Override
	protected boolean isCached(String url) {
		// The key is built from the URL alone with a null second component. A null from findFile
		// counts as not cached, and so does a file that has since been deleted.
		File file = findFile(new CacheKey(url, null), null);
		return file != null && file.exists();
	}

}
