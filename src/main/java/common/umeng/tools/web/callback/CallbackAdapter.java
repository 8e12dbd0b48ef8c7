package common.umeng.tools.web.callback;

import android.content.Context;

import common.umeng.tools.sdk.base.download.entry.CacheKey;
import common.umeng.tools.filecache.AbstractFileCache;

class CallbackAdapter extends AbstractFileCache{
	final CallbackOwner owner;

	public CallbackAdapter(CallbackOwner owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onPending(CacheKey key) {
	}

	@Override
	protected void onProgress(CacheKey key) {
	}

	@Override
	protected void onStarted(CacheKey key) {
	}

	@Override
	protected void onFailed(CacheKey key) {
	}

	@Override
	protected void onCompleted(CacheKey key) {
	}

	@Override
	protected void onCanceled(CacheKey key) {
	}	

}
