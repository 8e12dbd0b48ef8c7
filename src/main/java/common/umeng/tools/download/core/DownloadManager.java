/*
 * Process-wide singleton that keeps one DownloadController per CacheKey, runs it on TaskExecutor
 * and fans the controller's callbacks out to its listeners, each cast to ImageStateListener; every
 * BaseDownloader adds itself here. addTask is the entry point. The completed, failed, finished and
 * removed callbacks notify every listener and then drop the key from tasks, so the same key can be
 * queued again, while the progress, stopped and added callbacks leave it in place. Listener
 * exceptions are logged and skipped so one listener cannot stop the rest.
 */
package common.umeng.tools.download.core;

import android.content.Context;

import common.umeng.tools.lib.core.base.BaseImageLoader;
import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.listener.DownloadStorage;
import common.umeng.tools.lib.core.download.listener.ImageStateListener;
import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.download.task.DownloadController;
import common.umeng.tools.download.task.TaskExecutor;
import common.umeng.tools.lib.core.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DownloadManager extends BaseImageLoader implements
		DownloadListener {

	private static DownloadManager instance;
	/**
	 * Maps each queued key to its controller; a key present here is already queued.
	 */
	private Map tasks;

	private static int instanceCount = 0;
	private int instanceId = 0;

	private DownloadManager() {
		// Tasks end and are removed on executor threads while others add, so the map is synchronized.
		this.tasks = Collections.synchronizedMap(new HashMap());
		DownloadManager.instanceCount++;
		this.instanceId = DownloadManager.instanceCount;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; if construction throws, null is
	 * returned and a later call tries again.
	 */
	public static synchronized DownloadManager getInstance() {
		try {
			if (DownloadManager.instance == null) {
				DownloadManager.instance = new DownloadManager();
			}
		} catch (final Throwable t) {
		}
		return DownloadManager.instance;
	}

	/**
	 * Synchronized so the check and the put cannot start two controllers for the same key. A null
	 * or invalid key gives false; an already queued key gives true without a new controller.
	 */
	public synchronized boolean addTask(
			final Context context,
			final CacheKey key,
			final DownloadStorage dest) {
		boolean bo = false;
		if (key != null) {
			try {
				if (key.isValid()) {
					if (this.tasks.containsKey(key)) {
						bo = true;
					} else {
						final DownloadController task = new DownloadController(
								context,
								key,
								dest,
								this);
						this.tasks.put(
								key,
								task);
						TaskExecutor.execute(task);
						bo = true;
					}
				}
			} catch (final Throwable e) {
			}
		}
		return bo;
	}

	@Override
	public void notifyAdded(
			final CacheKey key) {
		try {
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				// The size is read once before the loop, as in the other callbacks here.
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onRemove(key);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
		} catch (final Throwable t) {
		}
	}

	@Override
	public void notifyCompleted(
			final CacheKey key) {
		try {
			// With a null key this throws, and the outer catch skips both notification and removal
			// from tasks.
			key.getFile();
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onComplete(key);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
			// Removed only after every listener has been told, so the key can be queued again
			// afterwards.
			this.tasks.remove(key);
		} catch (final Throwable t) {
		}
	}

	@Override
	public void notifyFailed(
			final CacheKey key) {
		try {
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onError(key);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
			this.tasks.remove(key);
		} catch (final Throwable t) {
		}
	}

	@Override
	public void notifyFinished(
			final CacheKey key) {
		try {
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onFinish(key);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
			this.tasks.remove(key);
		} catch (final Throwable t) {
		}
	}

	@Override
	public void notifyProgress(
			final CacheKey key,
			final int progress,
			final long speed,
			final long currentSize,
			final long totalSize) {
		// The manager's parameter order differs from the listener's; arguments are reordered to
		// current size, total size, progress, speed.
		try {
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onProgress(
								key,
								currentSize,
								totalSize,
								progress,
								speed);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
		} catch (final Throwable t) {
		}
	}

	@Override
	public void notifyRemoved(
			final CacheKey key) {
		try {
			// As in notifyCompleted, a null key throws here and nothing is notified or removed.
			key.getFile();
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onWaiting(key);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
			this.tasks.remove(key);
		} catch (final Throwable t) {
		}
	}

	@Override
	public void notifyStopped(
			final CacheKey key) {
		// The controller stays in tasks, so addTask with the same key returns true without
		// creating a new one.
		try {
			final List as = this.getListeners();
			if (as != null
					&& !as.isEmpty()) {
				final int size = as.size();
				int i = 0;
				while (i < size) {
					try {
						((ImageStateListener) as.get(i)).onPause(key);
					} catch (final Throwable e) {
						Logger.error(
								"download_",
								this,
								e);
					}
					i++;
				}
			}
		} catch (final Throwable t) {
		}
	}
}
