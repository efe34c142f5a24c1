/*
 * Looks up the tapped row's bean through the list adapter and starts the next screen from the
 * TaskDetailActivity it was built with, so the listener only works on that activity's work list.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysara.feike.domain.task.TaskWorkBean;

/**
 * Opens the approval of a work in the task's work list while that work waits for approval
 * (status 2); the work id is the check id TaskApprovalActivity loads.
 */
class TaskWorkClickListener implements AdapterView.OnItemClickListener {

	final TaskDetailActivity activity;

	TaskWorkClickListener(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds only while the list's adapter returns TaskWorkBean items; any other item
		// type throws ClassCastException. A null item or any other status leaves the tap without
		// effect.
		TaskWorkBean work = (TaskWorkBean) parent.getAdapter().getItem(position);
		if (work != null && work.getUserTaskStatus() == 2) {
			activity.startActivity(new Intent(activity, TaskApprovalActivity.class).putExtra("KEY_ID", work.getId()));
		}
	}
}
