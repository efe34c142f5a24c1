/*
 * Builds a new MicroAskListAdapter from each answers reply and stores it in the UserInfoActivity
 * field that the tab number picks, so a later tab switch can reuse it. The shared list view is
 * swapped to it only if that tab is already selected.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.TextView;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.control.adapter.MicroAskListAdapter;
import com.cysara.feike.domain.MyAnswerParserBean;

/**
 * An expert's answers of one type: tab 1 (MICRO-CLASS) goes to expertMidAdapter, tab 2
 * (MICRO-ASK) to expertRightAdapter. They are shown while that tab is selected.
 */
class AnswersResponseListener implements ResultCallback<MyAnswerParserBean> {

	final UserInfoActivity activity;
	private final int tab;

	AnswersResponseListener(UserInfoActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onResult(MyAnswerParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		MicroAskListAdapter adapter = new MicroAskListAdapter(activity);
		adapter.setItems(result.getContent());
		TextView tabView;
		// Any tab value other than 1 takes this branch, so for example a tab of 0 or 3 also lands
		// in expertRightAdapter.
		if (tab == 1) {
			activity.expertMidAdapter = adapter;
			tabView = activity.tabMid;
		} else {
			activity.expertRightAdapter = adapter;
			tabView = activity.tabRight;
		}
		// If the user moved to another tab before the reply came, the adapter is only stored and
		// the visible list stays unchanged.
		if (tabView.isSelected()) {
			activity.textBar.setText("共有" + adapter.getCount() + "条记录");
			activity.listView.setAdapter(adapter);
			activity.listLayout.setVisibility(View.VISIBLE);
		}
	}
}
