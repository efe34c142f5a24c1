package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.domain.ChallengeListParserBean;

import java.util.ArrayList;

class ChallengeListCallback implements ResultCallback<ChallengeListParserBean> {

	final ChallengeActivity activity;

	ChallengeListCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ChallengeListParserBean data, String json, boolean fromCache) {
		try {
			// A null result is a failure. The error toast is skipped for a cached reply.
			if (data != null) {
				activity.ongoingItems = data.getContent();
				// The empty hint is skipped for a cached reply. A null list then becomes an
				// empty one, so the adapter never gets null.
				if (((activity.ongoingItems == null) || (activity.ongoingItems
						.size() == 0)) && !fromCache) {
					activity.showToast("亲还没有参加过挑战，立马走起~");
				}
				if (activity.ongoingItems == null) {
					activity.ongoingItems = new ArrayList<>();
				}
				activity.ongoingAdapter = new ChallengeJoinAdapter(activity,
						activity.ongoingItems);
				if (data.getPageInfo() != null) {
					activity.ongoingTotal = data.getPageInfo().getTotal();
				}
				// The list is bound only if the ongoing tab is showing. Otherwise the adapter is
				// just kept.
				if (activity.ongoingTab.isSelected()) {
					activity.bindList(0);
				}
			} else {
				if (!fromCache) {
					activity.showToast("服务器错误");
				}
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}

}
