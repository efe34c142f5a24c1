/*
 * Logs the server's reply to a reported learn action under the owning service's tag. Result code 1
 * counts as recorded, while any other code or a null reply logs failure, and the cache flag is
 * ignored.
 */
package com.cysara.feike.service;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

class LearnActionCallback implements ResultCallback<BaseParserBean>
{
	final ListenNetStateService service;
	
	LearnActionCallback(ListenNetStateService service)
	{
		this.service = service;
	}
	
	@Override
	public void onResult(BaseParserBean data, String json, boolean fromCache)
	{
		try
		{
			if(data != null)
			{
				if(data.getResultCode() == 1)
					Logger.logInfo(service.tag, "看课动作记录成功！");
				else
					Logger.logInfo(service.tag, "看课动作记录失败！");
			}
			else
				Logger.logInfo(service.tag, "看课动作记录失败！");
		}
		catch (Exception e)
		{
			Logger.logError(service.tag, e);
		}
	}
}
