/*
 * Task rows and the status colouring they share with TaskWorkItemAdapter. A status is an index
 * into two resource arrays, task_status_name for the label and task_status_colors for its colour,
 * so both arrays must list the statuses in the same order.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.domain.task.TaskBean;

/**
 * Binds one task row (title, minimum level, score on its type's colour, status) and colours the
 * status label of a task by its userTaskStatus.
 */
public class TaskStatusHelper implements ItemBinder<TaskBean> {

	private final Context context;
	private final String[] statusNames;

	public TaskStatusHelper(Context context) {
		this.context = context;
		// Read once here instead of on each bind.
		statusNames = context.getResources().getStringArray(R.array.task_status_name);
	}

	/**
	 * Gives the label the colour of the status; a status without a colour leaves it unchanged.
	 */
	public static void applyStatus(Context context, TextView view, int status) {
		// The typed array must be recycled after use, hence the recycle call whatever the status.
		TypedArray colors = context.getResources().obtainTypedArray(R.array.task_status_colors);
		if (status >= 0 && status < colors.length()) {
			// An undefined entry gives the default 0.
			view.setTextColor(colors.getColor(status, 0));
		}
		colors.recycle();
	}

	@Override
	public View createView(LayoutInflater inflater, TaskBean item, int position) {
		return inflater.inflate(R.layout.task_list_item, null);
	}

	@Override
	public void bindView(View view, TaskBean item, int position) {
		((TextView) view.findViewById(R.id.task_list_item_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.task_list_item_level))
				.setText(context.getString(R.string.task_list_level, item.getMiniLevel()));
		TextView score = (TextView) view.findViewById(R.id.task_list_item_score);
		score.setText(context.getString(R.string.task_list_score, item.getCompetencyScore()));
		score.setBackgroundResource(item.getScoreBackgroudResId());
		TextView state = (TextView) view.findViewById(R.id.task_list_item_state);
		int status = item.getUserTaskStatus();
		// Example: with four names, status 2 shows the third, while -1 or 4 show an empty label.
		state.setText(status >= 0 && status < statusNames.length ? statusNames[status] : "");
		applyStatus(context, state, status);
	}
}
