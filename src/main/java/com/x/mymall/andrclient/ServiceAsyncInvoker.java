/*
 * Base of four no-op hooks around a background call; doInvokeInBackground returns null unless a
 * subclass overrides it.
 */
package com.x.mymall.andrclient;

import com.x.mymall.core.contract.ServiceException;

public abstract class ServiceAsyncInvoker<Result> {
	
	public void onPreInvoke() {
		
	}
	
	public Result doInvokeInBackground() {
		return null;
	}
	
	public void onPostInvoke(Result result) {
		
	}
	
	public void onExceptionInvoke(ServiceException ex) {
		
	}

}
