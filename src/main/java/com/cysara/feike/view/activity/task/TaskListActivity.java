/*
 * Tabbed task list with three TaskListFragment tabs, tagged "Tab0" to "Tab2", each given its index
 * as the "type" argument; the intent's "type" extra, defaulting to 0, picks the starting tab.
 */
package com.cysara.feike.view.activity.task;

import android.os.Bundle;

import com.cysara.feike.R;
import com.cysara.feike.view.activity.BaseTabActivity;

public class TaskListActivity extends BaseTabActivity {


	@Override
	protected void setupTabs() {
		String[] competencyNames = getResources().getStringArray(R.array.task_competency_sub_names);
		// The competency names array needs at least three entries, or this loop throws an
		// out-of-bounds error.
		for (int i = 0; i < 3; i++) {
			Bundle args = new Bundle();
			args.putInt("type", i);
			addTab(tabTag(i), competencyNames[i], TaskListFragment.class, args);
		}
	}

	@Override
	protected void initExtra(Bundle savedInstanceState) {
		super.initExtra(savedInstanceState);
		setTitle(getString(R.string.task_list_title));
		setBackButton();
		selectTab(tabTag(getIntent().getIntExtra("type", 0)));
	}
	
	private String tabTag(int index){
		return "Tab"+index;
	}

}
