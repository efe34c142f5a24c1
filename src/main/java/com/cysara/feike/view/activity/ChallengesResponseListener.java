/*
 * Builds a new ChallengeJoinAdapter from each reply listing the user's challenges and stores it on
 * UserInfoActivity, replacing the old one. The shared list shows it, with a record count, only
 * while tabRight is selected.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.cysara.feike.domain.MyChallengeParserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's challenges in challengeAdapter and shows them while the right tab is selected.
 */
class ChallengesResponseListener implements ResultCallback<MyChallengeParserBean> {

	final UserInfoActivity activity;

	ChallengesResponseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(MyChallengeParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		List<ChallengeListContentParserBean> items = result.getContent();
		activity.challengeAdapter = new ChallengeJoinAdapter(activity,
				items != null ? items : new ArrayList<ChallengeListContentParserBean>());
		// tabRight also gates expertRightAdapter in AnswersResponseListener, so of two replies for
		// the selected tab, the list shows whichever arrives last.
		if (activity.tabRight.isSelected()) {
			activity.textBar.setText("共有" + activity.challengeAdapter.getCount() + "条记录");
			activity.listView.setAdapter(activity.challengeAdapter);
			activity.listLayout.setVisibility(View.VISIBLE);
		}
	}
}
