/*
 * Handles the user's question list for UserInfoActivity. Every reply builds a fresh
 * QuestionListAdapter and stores it in questionAdapter. The list is shown right away only when the
 * left tab is selected; otherwise the adapter is just kept in the field.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.control.adapter.QuestionListAdapter;
import com.cysara.feike.domain.MyQuestionParserBean;

/**
 * Keeps the user's questions in questionAdapter and shows them while the left tab is selected.
 */
class QuestionsResponseListener implements ResultCallback<MyQuestionParserBean> {

	final UserInfoActivity activity;

	QuestionsResponseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(MyQuestionParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		activity.questionAdapter = new QuestionListAdapter(activity);
		activity.questionAdapter.setItems(result.getContent());
		if (activity.tabLeft.isSelected()) {
			// The count comes from the adapter after setItems, so it reflects exactly the items
			// just loaded.
			activity.textBar.setText("共有" + activity.questionAdapter.getCount() + "条记录");
			activity.listView.setAdapter(activity.questionAdapter);
			activity.listLayout.setVisibility(View.VISIBLE);
		}
	}
}
