/*
 * Copies the introduction into both intro and introText, so the field and the screen agree. A null
 * reply shows 服务器错误 and keeps both as they were.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.IntroParserBean;

/**
 * Keeps the expert's introduction in intro and shows it.
 */
class IntroResponseListener implements ResultCallback<IntroParserBean> {

	final UserInfoActivity activity;

	IntroResponseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(IntroParserBean result, String json, boolean fromCache) {
		if (result != null) {
			activity.intro = result.getIntroduce();
			activity.introText.setText(activity.intro);
		} else {
			activity.showToast("服务器错误");
		}
	}
}
