/*
 * Loading callback for ListenNetStateService requests whose show and dismiss hooks are empty, so
 * requests run without any visible progress.
 */
package com.cysara.feike.service;

/**
 * Ignores progress events, because a background service has no UI to show them.
 */
class NoOpLoadingCallback implements com.app.http.task.callback.LoadingCallback
{
	final ListenNetStateService service;
	
	NoOpLoadingCallback(ListenNetStateService service)
	{
		this.service = service;
	}
	
	@Override
	public void onShow(String msg) {}

	@Override
	public void onDismiss() {}
}
