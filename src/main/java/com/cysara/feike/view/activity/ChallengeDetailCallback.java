/*
 * Takes the parsed challenge detail for ChallengeDetailActivity. It stores the result in
 * detailData before calling bindDetail, which reads it. A null result shows a server-error toast,
 * and any exception while binding is logged under the activity's tag.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.ChallengeDetailParserBean;

class ChallengeDetailCallback implements ResultCallback<ChallengeDetailParserBean>{

	final ChallengeDetailActivity activity;

	ChallengeDetailCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override public void onResult(ChallengeDetailParserBean data, String json, boolean fromCache) {
		try{
			if(data != null){
				activity.detailData = data;
				activity.bindDetail();
			}else{
				activity.showToast("服务器错误");
			}
		}catch (Exception e){
			Logger.logError(activity.tag, e);
		}
	}
}
