package com.cysara.feike.service;

/**
 * Ignores finish events. Outcomes are handled by LearnActionCallback.
 */
class NoOpListener implements com.app.http.task.callback.FailureCallback
{
	final ListenNetStateService service;
	
	NoOpListener(ListenNetStateService service)
	{
		this.service = service;
	}
	
	@Override
	public void onFailure() {}
}
