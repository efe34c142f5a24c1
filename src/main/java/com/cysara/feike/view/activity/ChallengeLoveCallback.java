/*
 * Handles the reply to a love or unlove request from ChallengeDetailActivity, with the target
 * status fixed at construction. Only result code 1 copies that status to the activity, refreshes
 * the loved view and closes the dialog. Any other reply toasts the server's message, or a generic
 * error if the message is empty, and leaves the dialog open.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

class ChallengeLoveCallback implements ResultCallback<BaseParserBean>{

	final ChallengeDetailActivity activity;
	private final int lovedStatus;

	ChallengeLoveCallback(ChallengeDetailActivity activity, int lovedStatus) {
		this.activity = activity;
		this.lovedStatus = lovedStatus;
	}

	@Override public void onResult(BaseParserBean result, String json, boolean fromCache) {
		try{
			if(result != null && result.getResultCode() == 1){
				activity.lovedStatus = lovedStatus;
				activity.refreshLovedView();
				activity.dismissDialog();
			}else{
				if(result != null && AppUtils.isNotEmpty(result.getMessage())){
					activity.showToast(result.getMessage());
				}else{
					activity.showToast("服务器错误");
				}
			}
		}catch (Exception e){
			Logger.logError(activity.tag, e);
		}
	}
}
