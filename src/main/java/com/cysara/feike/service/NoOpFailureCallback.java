/*
 * Failure callback for ListenNetStateService requests whose onFailure does nothing, so a missing
 * network is silently skipped.
 */
package com.cysara.feike.service;

/**
 * Ignores the no-network event. Outcomes are handled by LearnActionCallback.
 */
class NoOpFailureCallback implements com.app.http.task.callback.FailureCallback
{
	final ListenNetStateService service;
	
	NoOpFailureCallback(ListenNetStateService service)
	{
		this.service = service;
	}
	
	@Override
	public void onFailure() {}
}
