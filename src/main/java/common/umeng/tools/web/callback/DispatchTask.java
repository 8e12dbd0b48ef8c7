/*
 * Runnable that delivers one callback id and string to one listener. CallbackDispatcher uses it
 * when dispatching off the main thread, and any exception from the listener is swallowed.
 */
package common.umeng.tools.web.callback;

import common.umeng.tools.sdk.web.webcache.listener.CallbackListener;

class DispatchTask implements Runnable{
	final CallbackDispatcher owner;
	final CallbackListener listener;
	final String key;	
	final String value;	
	DispatchTask(CallbackDispatcher owner, CallbackListener listener, String key, String value){
		this.owner = owner;
		this.listener = listener;
		this.key = key;
		this.value = value;		
	}	
	@Override
	public void run(){
		try{
			listener.onCallback(key, value);
		}catch(Throwable e){
		}
	}
}
