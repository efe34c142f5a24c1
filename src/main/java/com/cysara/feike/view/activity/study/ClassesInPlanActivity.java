/*
 * Lists a plan's resources on their own, reusing PlanDetailActivity's static loadClasses and
 * openResource. initData asks for page 1, and each pull-up asks for the page after the adapter's
 * current one. Every response goes to a new ClassesInPlanCallback. Tapping a row opens that
 * resource with this plan's id.
 */
package com.cysara.feike.view.activity.study;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.adapter.StudyPlanListAdapter;
import com.cysara.feike.domain.ClassInPlanParserBean;
import com.cysara.feike.view.activity.BaseActivity;

/**
 * All resources of a study plan (KEY_ID plan id, KEY_NAME title) on their own page, opened from
 * the plan screen's resource label; pulling up loads the next page.
 */
public class ClassesInPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView refreshListView;
	PagedAdapter<ClassInPlanParserBean> classesAdapter;
	private String planId;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_classes_in_plan);
		refreshListView = (PullToRefreshListView) findViewById(R.id.classes_in_plan_list_view);
		classesAdapter = new PagedAdapter<ClassInPlanParserBean>(this, new StudyPlanListAdapter());
		refreshListView.setAdapter(classesAdapter);
		// Pull-up is on from the start; pull-down does nothing.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		planId = getIntent().getStringExtra("KEY_ID");
		setTitle(getIntent().getStringExtra("KEY_NAME"));
		setBackButton();
		// planId must be read before this call, because both the request and later taps use it.
		PlanDetailActivity.loadClasses(this, planId, 1, new ClassesInPlanCallback(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// The list's own adapter can return something other than a plan resource, so only
		// ClassInPlanParserBean rows open a screen.
		if (item instanceof ClassInPlanParserBean) {
			PlanDetailActivity.openResource(this, (ClassInPlanParserBean) item, planId);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, a current page of 2 asks for page 3.
		PlanDetailActivity.loadClasses(this, planId, classesAdapter.getCurrentPage() + 1,
				new ClassesInPlanCallback(this));
	}
}
