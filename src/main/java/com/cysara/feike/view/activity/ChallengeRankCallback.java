package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

class ChallengeRankCallback implements ResultCallback<ChallengeRankParserBean> {

	final ChallengeActivity activity;

	ChallengeRankCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ChallengeRankParserBean result, String json,
			boolean fromCache) {
		try {
			activity.refreshView.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				activity.rankAdapter.setPageInfo(pageInfo);
				List<ChallengeRankParserBean.ChallengeRankContentParserBean> items = result
						.getContent();
				// A cached page is kept in rankItems. A network page first takes the cached rows
				// it replaces out of the adapter, then clears them.
				if (fromCache) {
					activity.rankItems.addAll(items);
				} else {
					activity.rankAdapter.removeItems(activity.rankItems,
							false);
					activity.rankItems.clear();
				}
				// The adapter appends this page's items and takes the user's own rank.
				activity.rankAdapter.appendItems(items);
				activity.currentUserRank = result.getCurrentUserRank();
				activity.rankAdapter
						.setMyRank(activity.currentUserRank);
				if (activity.rankTab.isSelected()) {
					// pageInfo must be non-null here, or the catch logs the exception. Pull-up
					// loading stays on only while more pages exist.
					if (!pageInfo.hasMore()) {
						activity.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						activity.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					activity.bindList(3);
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
