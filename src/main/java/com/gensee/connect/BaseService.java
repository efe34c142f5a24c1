/*
 * Base for clients whose requests must not block the caller. Each runAsync call hands the address,
 * the optional parameters and the callback to a task on a new thread.
 */
package com.gensee.connect;

public class BaseService {
	protected ServerApi api;
	public BaseService(ServerApi api) {
		this.api = api;
	}
	
	protected void runAsync(final String address,final ResultCallback listener){
		new Thread(new RequestTask(this, listener, address)).start();
	}
	protected void runAsync(final String address, final String param,
			final ResultCallback listener) {
		new Thread(new ParamRequestTask(this, listener, address, param)).start();
	}
}
