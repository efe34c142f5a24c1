package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.domain.ChallengeListParserBean;

import java.util.ArrayList;

class ChallengeJoinedListCallback implements ResultCallback<ChallengeListParserBean> {

	final ChallengeActivity activity;

	ChallengeJoinedListCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ChallengeListParserBean data, String json, boolean fromCache) {
		try {
			// A null result is a failure, not reported for a cached reply.
			if (data != null) {
				activity.joinedItems = data.getContent();
				// The empty hint is skipped for a cached reply. A null list becomes an empty one
				// before it reaches the adapter.
				if ((activity.joinedItems == null || activity.joinedItems
						.size() == 0) && !fromCache) {
					activity.showToast("亲好腻害，所有挑战都参加了呢~");
				}
				if (activity.joinedItems == null) {
					activity.joinedItems = new ArrayList<>();
				}
				activity.joinedAdapter = new ChallengeJoinAdapter(activity,
						activity.joinedItems);
				if (data.getPageInfo() != null) {
					activity.joinedTotal = data.getPageInfo().getTotal();
				}
				// The list is bound only if the joined tab is showing. Otherwise the adapter is
				// just kept.
				if (activity.joinedTab.isSelected()) {
					activity.bindList(1);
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
