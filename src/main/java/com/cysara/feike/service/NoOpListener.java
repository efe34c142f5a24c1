package com.cysara.feike.service;

/**
 * Ignores finish events. Outcomes are handled by LearnActionCallback.
 */
class NoOpListener implements com.app.lib.task.callback.FinishListener
{
	final ListenNetStateService service;
	
	NoOpListener(ListenNetStateService service)
	{
		this.service = service;
	}
	
	@Override
	public void onFinish() {}
}
