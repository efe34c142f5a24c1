/*
 * Adapter for the user's answers whose rows come from a nested static binder, handed to
 * BaseListAdapter in the constructor.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.MyAnswerParserBean.MyAnswerContentParserBean;

/**
 * A user's answers: the title of what was answered, the answer text and its time.
 */
public class MyAnswerListAdapter extends BaseListAdapter<MyAnswerContentParserBean> {

	public MyAnswerListAdapter(Context context) {
		super(context, new AnswerRowBinder());
	}

	/**
	 * Static and without state, so one instance serves every row; it needs no context because the
	 * inflater is passed in.
	 */
	static class AnswerRowBinder implements ItemBinder<MyAnswerContentParserBean> {

		@Override
		public View createView(LayoutInflater inflater, MyAnswerContentParserBean item, int position) {
			return inflater.inflate(R.layout.my_answer_item, null);
		}

		@Override
		public void bindView(View view, MyAnswerContentParserBean item, int position) {
			((TextView) view.findViewById(R.id.my_answer_item_title)).setText(item.getTitle());
			((TextView) view.findViewById(R.id.my_answer_item_content)).setText(item.getContent());
			((TextView) view.findViewById(R.id.my_answer_item_time)).setText(AppUtils.formatTime(item.getTime()));
		}
	}
}
