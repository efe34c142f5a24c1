/*
 * Fills a history row of earned competency scores; the score text comes from the same
 * task_list_score format string that task rows use, and the day from AppUtils.formatDate.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.task.CompetencyEarnScore;

/**
 * Binds one competency score history row: the task title, the score earned and the date.
 */
public class EarnScoreItemRenderer implements ItemBinder<CompetencyEarnScore> {

	/**
	 * Needed only to format the score through a string resource.
	 */
	private final Context context;

	public EarnScoreItemRenderer(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, CompetencyEarnScore item, int position) {
		// Row views are not kept in a holder, so each bind looks up the three text views again.
		return inflater.inflate(R.layout.task_earn_score_item, null);
	}

	@Override
	public void bindView(View view, CompetencyEarnScore item, int position) {
		((TextView) view.findViewById(R.id.task_earn_score_item_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.task_earn_score_item_score))
				.setText(context.getString(R.string.task_list_score, item.getCompetencyScore()));
		((TextView) view.findViewById(R.id.task_earn_score_item_time))
				.setText(AppUtils.formatDate(item.getTime()));
	}
}
