/*
 * Stores a loaded expert list in the activity and refreshes the list, while a null result shows a
 * server-error toast and exceptions are only logged; the json and cached arguments are unused.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.ExpertsParserBean;

class ExpertsLoadCallback implements ResultCallback<ExpertsParserBean> {
	final AskAddActivity activity;
	ExpertsLoadCallback(AskAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(ExpertsParserBean result, String json, boolean cached) {
		try {
			if (result!=null) {
				activity.experts = result.getExperts();
				activity.updateExpertList();
			}else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
