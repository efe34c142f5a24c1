package com.cysara.feike.service;

/**
 * Ignores progress events, because a background service has no UI to show them.
 */
class NoOpCallback implements com.app.lib.task.callback.ProgressListener
{
	final ListenNetStateService service;
	
	NoOpCallback(ListenNetStateService service)
	{
		this.service = service;
	}
	
	@Override
	public void showProgress(String msg) {}

	@Override
	public void hideProgress() {}
}
