package common.umeng.tools.web.callback;

import android.content.Context;

import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;

import java.util.HashMap;

/**
 * Downloads files for the page and keeps each download's status and progress in the row of its
 * package key.
 */
public class CallbackOwner {
	private static CallbackOwner instance;
	private Context context;
	private CallbackAdapter adapter;
	private HashMap packageKeys;

	private CallbackOwner(Context context) {
		this.context = context.getApplicationContext();
		this.packageKeys = new HashMap();
		this.adapter = new CallbackAdapter(this, this.context);
		this.adapter.addListener(this);
	}

	// One per process: the adapter stays registered with the DownloadManager.
	public static synchronized CallbackOwner getInstance(Context context) {
		if (instance == null) {
			instance = new CallbackOwner(context);
		}
		return instance;
	}

	// Returns whether the download was accepted; a refused one is written as aborted (3).
	public boolean download(String url, String packageKey) {
		if (url == null || url.trim().length() == 0) {
			return false;
		}
		String u = url.trim();
		synchronized (packageKeys) {
			packageKeys.put(u, packageKey);
		}
		writeState(packageKey, 0, 0);
		boolean started = adapter.startDownload(u);
		if (!started) {
			writeState(packageKey, 3, -1);
		}
		return started;
	}

	// A negative progress leaves the stored progress as it is.
	void onEvent(CacheKey key, int status, int progress) {
		String packageKey;
		synchronized (packageKeys) {
			packageKey = (String) packageKeys.get(key.getUrl());
		}
		if (packageKey == null) {
			return;
		}
		writeState(packageKey, status, progress);
	}

	private void writeState(String packageKey, int status, int progress) {
		CacheRecord record = new CacheRecord();
		record.setPackageKey(packageKey);
		record.setStatus(status);
		if (progress >= 0) {
			record.setProgress(progress);
		}
		CacheDatabase.getInstance(context).update(record);
	}
}
