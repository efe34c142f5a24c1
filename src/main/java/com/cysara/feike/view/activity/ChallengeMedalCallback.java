package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.control.adapter.ChallengeMedalAdapter;
import com.cysara.feike.domain.ChallengeMedalParserBean;

import java.util.ArrayList;

class ChallengeMedalCallback implements ResultCallback<ChallengeMedalParserBean> {

	final ChallengeActivity activity;

	ChallengeMedalCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ChallengeMedalParserBean data, String json, boolean fromCache) {
		try {
			// A null result is a failure, not reported for a cached reply.
			if (data != null) {
				activity.medalItems = data.getContent();
				// The empty hint is skipped for a cached reply. A null list becomes an empty one
				// before it reaches the adapter.
				if (((activity.medalItems == null) || (activity.medalItems
						.size() == 0)) && !fromCache) {
					activity.showToast("立马参加挑战，勋章快到我碗里来~");
				}
				if (activity.medalItems == null) {
					activity.medalItems = new ArrayList<>();
				}
				activity.medalAdapter = new ChallengeMedalAdapter(activity,
						activity.medalItems);
				if (data.getPageInfo() != null) {
					activity.medalTotal = data.getPageInfo().getTotal();
				}
				// The list is bound only if the medal tab is showing. Otherwise the adapter is
				// just kept.
				if (activity.medalTab.isSelected()) {
					activity.bindList(2);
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
