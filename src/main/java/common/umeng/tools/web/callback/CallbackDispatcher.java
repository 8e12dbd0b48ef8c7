/*
 * Fans callback strings out to registered CallbackListeners across the process. Listeners live in
 * a lazily created set guarded by the instance lock. On the main thread onCallback calls each
 * listener directly; on any other thread it wraps each listener in a DispatchTask and posts it
 * through TaskExecutor. Every failure is swallowed.
 */
package common.umeng.tools.web.callback;

import common.umeng.tools.sdk.base.thread.TaskExecutor;
import common.umeng.tools.sdk.web.webcache.listener.CallbackListener;

import java.util.HashSet;
import java.util.Iterator;

public class CallbackDispatcher implements CallbackListener{		
	/**
	 * Created lazily, and getInstance is synchronized on the class, so concurrent first calls
	 * share one instance.
	 */
	private static CallbackDispatcher instance;	
	public static synchronized CallbackDispatcher getInstance(){
		if (instance == null){
			instance = new CallbackDispatcher();
		}		
		return instance;
	}	
	/**
	 * Raw set of CallbackListener; a listener added twice is stored once, according to its equals
	 * and hashCode.
	 */
	private HashSet listeners;	
	public CallbackDispatcher(){
		
	}	
	private synchronized HashSet getListeners(){
		if (listeners == null){
			listeners = new HashSet();
		}
		return listeners;
	}	
	public synchronized void addListener(CallbackListener listener){
		if (listener == null){
			return;
		}
		try{
			HashSet listeners = getListeners();
			if (listeners != null){
				listeners.add(listener);
			}
		}catch(Throwable e){
		}
	}	
	@Override
	public synchronized void onCallback(String callbackId, String callback) {		
		try{
			HashSet listeners = getListeners();
			Iterator it = listeners.iterator();
			while(it.hasNext()){
				try{
					CallbackListener listener = (CallbackListener)it.next();
					if (listener == null){
						continue;
					}
					// Off the main thread delivery is deferred, so this method can return before
					// posted listeners have run.
					if (TaskExecutor.isMainThread()){
						listener.onCallback(callbackId, callback);
					}else{
						DispatchTask task = new DispatchTask(this, listener, callbackId, callback);
						TaskExecutor.getInstance().post(task);
					}
				}catch(Throwable e){
				}
			}
		}catch(Throwable e){
		}
	}	
	public synchronized void removeListener(CallbackListener listener){
		if (listener == null){
			return;
		}
		try{
			HashSet listeners = getListeners();
			if (listeners != null){
				listeners.remove(listener);
			}
		}catch(Throwable e){
		}
	}
}
