/*
 * Builds a new MyAnswerListAdapter for each reply and stores it in answerAdapter even when the
 * middle tab is not selected. Only a selected middle tab gets the count text, the adapter and a
 * visible list at once. A null reply shows 服务器错误 and keeps the previous adapter.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.control.adapter.MyAnswerListAdapter;
import com.cysara.feike.domain.MyAnswerParserBean;

/**
 * Keeps the user's answers in answerAdapter and shows them while the middle tab is selected.
 */
class MyAnswersResponseListener implements ResultCallback<MyAnswerParserBean> {

	final UserInfoActivity activity;

	MyAnswersResponseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(MyAnswerParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		activity.answerAdapter = new MyAnswerListAdapter(activity);
		activity.answerAdapter.setItems(result.getContent());
		if (activity.tabMid.isSelected()) {
			activity.textBar.setText("共有" + activity.answerAdapter.getCount() + "条记录");
			activity.listView.setAdapter(activity.answerAdapter);
			activity.listLayout.setVisibility(View.VISIBLE);
		}
	}
}
