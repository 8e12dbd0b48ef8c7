/*
 * Turns a URL into a cached file download and relays the shared DownloadManager's events to this
 * loader's own listeners. download has three paths: it reuses a URL already in entries; it hands a
 * URL that has a query or fragment, or that isCached rejects, to a UrlResolver on its own thread,
 * which later reports back through onTaskComplete; or it registers a CacheKey and queues it with
 * DownloadManager at once. A key counts as registered when it is in entries (by URL) and in
 * registeredTasks, and events for keys not registered here are ignored. The terminal callbacks
 * unregister the key first, so they notify listeners at most once per registration.
 */
package common.umeng.tools.download.core;

import android.content.Context;
import android.net.Uri;

import common.umeng.tools.lib.core.base.BaseImageLoader;
import common.umeng.tools.download.core.image.cache.CacheConfig;
import common.umeng.tools.lib.core.download.listener.DownloadChecker;
import common.umeng.tools.lib.core.download.listener.DownloadStorage;
import common.umeng.tools.lib.core.download.listener.ImageStateListener;
import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.lib.core.download.resolver.UrlResolver;
import common.umeng.tools.lib.core.download.strategy.CacheStrategy;
import common.umeng.tools.sdk.util.digest.DigestUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基本下载器
 */
public abstract class BaseDownloader extends BaseImageLoader implements
		DownloadStorage, ImageStateListener, DownloadChecker {
	protected Context context;
	/**
	 * Resolver tasks still running; each is removed when it reports done, failed or complete.
	 */
	private Set runningTasks;
	/**
	 * Maps a trimmed URL to its registered CacheKey; a URL present here makes download return true
	 * without starting anything.
	 */
	private Map entries;
	/**
	 * Keys registered by this downloader; progress, pause and remove events for any other key are
	 * dropped.
	 */
	private Set registeredTasks;

	public BaseDownloader(
			final Context context) {
		// Keeps the application context so the downloader holds no reference to the caller's
		// context.
		this.context = context.getApplicationContext();
		// Resolver threads, DownloadManager's threads and the caller all change these, so they are
		// synchronized.
		this.entries = Collections.synchronizedMap(new HashMap());
		this.runningTasks = Collections.synchronizedSet(new HashSet());
		this.registeredTasks = Collections.synchronizedSet(new HashSet());
		// Every downloader listens to the one shared manager, so it hears events for all keys and
		// relies on registeredTasks and entries to pick out its own.
		DownloadManager.getInstance().addListener(this);
	}

	protected abstract CacheStrategy getStorage();

	protected abstract CacheConfig getCache(
			final CacheKey key);

	/**
	 * Builds the name from the subclass strategy and looks it up in the subclass cache; any
	 * failure along the way, such as a null cache, yields null instead of throwing.
	 */
	protected File findFile(
			final CacheKey key,
			final String value) {
		File file = null;
		try {
			file = this.getCache(key).getFile(
					this.getStorage().getCacheName(key, value));
		} catch (final Throwable t) {
		}
		return file;
	}

	@Override
	public final void onProgress(
			final CacheKey key,
			final long currentSize,
			final long totalSize,
			final int progress,
			final long speed) {
		if (key != null) {
			try {
				// If the membership check itself throws, the event is still forwarded; each
				// listener is called in its own try so one failing listener does not stop the
				// rest.
				if (!this.registeredTasks.contains(key)) {
					return;
				}
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object c = cs.get(i);
					if (c != null) {
						this.notifyProgress(
								c,
								key,
								currentSize,
								totalSize,
								progress,
								speed);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	@Override
	public void onTaskDone(
			final UrlResolver task) {
		if (this.runningTasks != null
				&& task != null) {
			this.runningTasks.remove(task);
		}
	}

	@Override
	public void onTaskFailed(
			final UrlResolver task,
			final CacheKey key) {
		// The key goes to onError, which only notifies listeners if unregister finds it registered
		// here.
		if (this.runningTasks != null
				&& task != null) {
			this.runningTasks.remove(task);
			try {
				this.onError(key);
			} catch (final Throwable t) {

			}
		}
	}

	@Override
	public final void onTaskComplete(
			final UrlResolver task,
			final CacheKey key,
			final String cacheName,
			final String mimeType,
			final String invalidUrl) {
		try {
			// A null or invalid key is not queued, but the resolver is still removed from
			// runningTasks below even if anything in this block throws.
			if (key != null
					&& key.isValid()) {
				// The MIME type from the resolver is passed as the naming value for the cache
				// file.
				final File file = this.findFile(
						key,
						mimeType);
				key.setFile(file);
				// Registered before addTask so a task that ends at once is not filtered out;
				// removed again if the task is refused.
				this.registeredTasks.add(key);
				this.entries.put(
						key.getUrl(),
						key);
				if (!DownloadManager.getInstance().addTask(
						this.context,
						key,
						this)) {
					this.unregister(key);
				}
			}
		} catch (final Throwable t) {
		}
		this.runningTasks.remove(task);
	}

	protected abstract void notifyStart(
			Object c,
			CacheKey key);

	protected abstract void notifyProgress(
			Object c,
			CacheKey key,
			long currentSize,
			long totalSize,
			int progress,
			long speed);

	public boolean startDownload(
			final String url) {
		return this.download(
				url,
				null);
	}

	public Context getContext() {
		return this.context;
	}

	protected abstract void notifyPaused(
			Object c,
			CacheKey key);

	protected abstract boolean isCached(
			String url);

	public boolean download(
			final String url,
			final String referer) {
		boolean bo = false;
		// Returns true when the URL is already registered, a resolver was started or the manager
		// accepted the task; null, blank or failing input returns false. Trimming makes " a.png "
		// and "a.png" share one entry.
		if (url != null) {
			try {
				final String nurl = url.trim();
				if (nurl.length() > 0) {
					if (this.entries.containsKey(nurl)) {
						bo = true;
					} else if (this.isNewUrl(nurl)) {
						final UrlResolver task = new UrlResolver(
								this.context,
								this,
								nurl,
								referer);
						this.runningTasks.add(task);
						try {
							new Thread(task).start();
						} catch (final Throwable t) {
						}
						task.onStarted();
						bo = true;
					} else {
						// No resolver step is needed here, so the key is registered and queued
						// directly; if the manager refuses it, both registrations are undone and
						// false is returned.
						final CacheKey key = new CacheKey(
								nurl,
								referer);
						final File file = this.findFile(
								key,
								null);
						key.setFile(file);
						this.registeredTasks.add(key);
						this.entries.put(
								nurl,
								key);
						bo = DownloadManager.getInstance().addTask(
								this.context,
								key,
								this);
						if (!bo) {
							this.unregister(key);
						}
					}
				}
			} catch (final Throwable t) {
			}
		}
		return bo;
	}

	@Override
	public final void onPause(
			final CacheKey key) {
		if (key != null) {
			try {
				// Same registration gate as onProgress; the key stays registered because this
				// event does not end the download.
				if (!this.registeredTasks.contains(key)) {
					return;
				}
			} catch (final Throwable t) {
			}
			try {
				this.onTaskStart(key);
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object c = cs.get(i);
					if (c != null) {
						this.notifyError(
								c,
								key);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	protected abstract void notifyResumed(
			Object c,
			CacheKey key);

	/**
	 * A URL such as "img.png?w=1" has a query and counts as new even if cached; a plain URL that
	 * isCached accepts returns false. A parse or isCached failure leaves the result true.
	 */
	protected boolean isNewUrl(
			final String url) {
		boolean isNew = true;
		try {
			final Uri uri = Uri.parse(url);
			if (uri.getQuery() != null
					|| uri.getFragment() != null
					|| !this.isCached(url)) {
				isNew = true;
			} else {
				isNew = false;
			}
		} catch (final Throwable e) {
		}
		return isNew;
	}

	@Override
	public final void onRemove(
			final CacheKey key) {
		if (key != null) {
			try {
				// Same gate as onProgress; the hook and listeners run but the key stays
				// registered.
				if (!this.registeredTasks.contains(key)) {
					return;
				}
			} catch (final Throwable t) {
			}
			try {
				this.onTaskRemove(key);
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object s = cs.get(i);
					if (s != null) {
						this.notifyWaiting(
								s,
								key);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	protected abstract void notifyRemoved(
			Object c,
			CacheKey key);

	@Override
	public final void onWaiting(
			final CacheKey key) {
		// unregister is both the gate and the cleanup: only a key still registered here reaches
		// the hook and listeners, and a repeated event for the same key then finds nothing.
		if (this.unregister(key)) {
			try {
				this.onTaskWait(key);
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object s = cs.get(i);
					if (s != null) {
						this.notifyRemoved(
								s,
								key);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	protected abstract void notifyWaiting(
			Object c,
			CacheKey key);

	@Override
	public final void onError(
			final CacheKey key) {
		// Same unregister-first gate as onWaiting, so failure is reported to listeners once per
		// registration.
		if (this.unregister(key)) {
			try {
				this.onTaskError(key);
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object s = cs.get(i);
					if (s != null) {
						this.notifyResumed(
								s,
								key);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	protected abstract void notifyError(
			Object c,
			CacheKey key);

	@Override
	public final void onFinish(
			final CacheKey key) {
		// Same unregister-first gate as onWaiting.
		if (this.unregister(key)) {
			try {
				this.onTaskFinish(key);
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object s = cs.get(i);
					if (s != null) {
						this.notifyPaused(
								s,
								key);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	@Override
	public boolean isPending(
			final CacheKey key) {
		boolean pending = false;
		try {
			// True only when there is nothing to verify against: a null checksum with length 0
			// gives true, and length 512 gives false. A null key gives false and an exception
			// gives true.
			pending = key != null
					&& !(key.getChecksum() != null || key.getLength() > 0);
		} catch (final Throwable t) {
			pending = true;
		}
		return pending;
	}

	@Override
	public final void onComplete(
			final CacheKey key) {
		// Same unregister-first gate as onWaiting, so completion reaches listeners once per
		// registration.
		if (this.unregister(key)) {
			try {
				this.onTaskComplete(key);
			} catch (final Throwable t) {
			}
			final List cs = this.getListeners();
			for (int i = 0; i < cs.size(); i++) {
				try {
					final Object s = cs.get(i);
					if (s != null) {
						this.notifyStart(
								s,
								key);
					}
				} catch (final Throwable t) {
				}
			}
		}
	}

	@Override
	public boolean isDownloadComplete(
			final CacheKey key) {
		boolean complete = false;
		try {
			if (key != null
					&& key.getFile() != null
					&& key.getFile().exists()) {
				// A checksum takes precedence over length. With length 2048, a 2048-byte file is
				// complete and a 1024-byte one is not; with neither a checksum nor a positive
				// length the result is false even if the file exists.
				if (key.getChecksum() != null) {
					complete = DigestUtil.verify(
							key.getFile(),
							key.getChecksum());
				} else if (key.getLength() > 0) {
					if (key.getLength() == key.getFile().length()) {
						complete = true;
					}
				}
			}
		} catch (final Throwable t) {
		}
		return complete;
	}

	public boolean unregister(
			final CacheKey key) {
		// Returns true if the URL was in entries or the key was in registeredTasks, removing it
		// from both; a null key returns false. If removing the URL throws, it returns before
		// registeredTasks is touched.
		boolean bo = false;
		if (key == null) {
			bo = false;
		} else {
			try {
				if (this.entries.containsKey(key.getUrl())) {
					try {
						this.entries.remove(key.getUrl());
						bo = true;
					} catch (final Throwable t) {
						// a failed removal still counts as unregistered
						return true;
					}
				}
				if (this.registeredTasks.contains(key)) {
					try {
						this.registeredTasks.remove(key);
					} catch (final Throwable t) {
					}
					return true;
				}
			} catch (final Throwable t) {
			}
		}
		return bo;
	}

	/**
	 * Subclass hooks run before listeners are notified; the callers swallow anything they throw.
	 */
	protected abstract void onTaskWait(
			CacheKey key);

	protected abstract void onTaskRemove(
			CacheKey key);

	protected abstract void onTaskFinish(
			CacheKey key);

	protected abstract void onTaskComplete(
			CacheKey key);

	protected abstract void onTaskError(
			CacheKey key);

	protected abstract void onTaskStart(
			CacheKey key);
}
