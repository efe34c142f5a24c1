/*
 * Hosts the top-level screens as tabs. initViews wires each tab view to onClick, and initData
 * opens the first tab and starts a version check. onClick maps the clicked view to its screen
 * through the shared index of TABS and TAB_IDS.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.app.http.store.BaseDataStore;
import com.app.ui.activity.BaseActivityGroup;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.VersionUpdateChecker;
import com.cysara.feike.view.activity.group.GroupListActivity;
import com.cysara.feike.view.activity.study.StudyActivity;
import com.cysara.feike.view.activity.takingjob.TakingJobActivity;

/**
 * Main screen: a tab bar over the top-level screens, one embedded at a time.
 */
public class MainActivity extends BaseActivityGroup {

	/**
	 * TABS and TAB_IDS are parallel: entry i of one belongs to entry i of the other, so both must
	 * keep the same order and length.
	 */
	private static final Class<?>[] TABS = { StudyActivity.class, AnswerActivity.class,
			ChallengeActivity.class, GroupListActivity.class, TakingJobActivity.class };

	private static final int[] TAB_IDS = { R.id.main_tab_study, R.id.main_tab_answer,
			R.id.main_tab_challenge, R.id.main_tab_group, R.id.main_tab_me };

	public static MainActivity getInstance() {
		// Casts the instance field kept by BaseActivityGroup; callers such as MoreActivity check
		// the result for null.
		return (MainActivity) instance;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_main);
		container = (RelativeLayout) findViewById(R.id.main_container);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		switchTo(0, TABS[0]);
		// 检查新版本
		new VersionUpdateChecker(this, new BaseDataStore(this, AppUtils.getBaseUrl(this), null, null))
				.checkUpdate();
	}

	@Override
	protected void updateTabState(int index, boolean isSelected) {
		findViewById(TAB_IDS[index]).setSelected(isSelected);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				switchTo(i, TABS[i]);
			}
		}
	}

	/**
	 * 关闭所有内嵌的页面
	 */
	public void release() {
		getLocalActivityManager().removeAllActivities();
	}
}
