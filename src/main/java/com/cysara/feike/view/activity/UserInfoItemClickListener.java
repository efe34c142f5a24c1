/*
 * Item click listener for the lists in UserInfoActivity. It asks the adapter for the tapped item,
 * picks a detail screen by the item's type and always passes an id under KEY_ID.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.view.View;

import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.cysara.feike.domain.MyAnswerParserBean.MyAnswerContentParserBean;

/**
 * Opens the detail of the tapped row: a question its AnswerDetailActivity, an answer the class
 * (MICRO-CLASS) or the question it belongs to, a challenge its ChallengeDetailActivity.
 */
class UserInfoItemClickListener implements AdapterView.OnItemClickListener {

	final UserInfoActivity activity;

	UserInfoItemClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Object item = adapter.getItem(position);
		Intent intent;
		// A question also passes a title built from the asker's nickname under KEY_MESSAGE, but
		// only when the bean has a user.
		if (item instanceof AnswerQuestionParserBean) {
			AnswerQuestionParserBean bean = (AnswerQuestionParserBean) item;
			intent = new Intent(activity, AnswerDetailActivity.class).putExtra("KEY_ID", bean.getAskId());
			if (bean.getUser() != null) {
				intent.putExtra("KEY_MESSAGE", bean.getUser().getNickName() + "的提问");
			}
		} else if (item instanceof MyAnswerContentParserBean) {
			MyAnswerContentParserBean bean = (MyAnswerContentParserBean) item;
			// resType decides the screen: exactly MICRO-CLASS opens ClassDetailActivity, and any
			// other value, null included, opens AnswerDetailActivity with the same resId.
			intent = new Intent(activity, "MICRO-CLASS".equals(bean.getResType())
					? ClassDetailActivity.class : AnswerDetailActivity.class).putExtra("KEY_ID", bean.getResId());
		} else {
			// Every remaining item is treated as a challenge, so the cast needs the adapter to
			// hold only the three handled types.
			intent = new Intent(activity, ChallengeDetailActivity.class)
					.putExtra("KEY_ID", ((ChallengeListContentParserBean) item).getId());
		}
		activity.startActivity(intent);
	}
}
