/*
 * Displays a competency score summary above three tabbed EarnScoreHistoryFragment pages and
 * fetches that summary from the server once each time the screen is built. initViews creates the
 * TabHost and its tabs; initExtra then finds the score text and four progress wheels, restores the
 * saved tab and sends the request, so it relies on tabHost already existing. The selected tab tag
 * leaves through onSaveInstanceState and comes back through initExtra under the same key. The
 * response goes to CompetencyScoreCallback, which is given this activity.
 */
package com.cysara.feike.view.activity.task;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.TabManager;
import com.cysara.feike.domain.task.CompetencyScore;
import com.cysara.feike.view.activity.BaseActivity;
import com.todddavies.components.progressbar.ProgressWheel;

import java.util.LinkedHashMap;

/**
 * Shows the competency score overview above three tabs. Each tab is an EarnScoreHistoryFragment
 * with "type" 0, 1 or 2.
 */
public class CompetencyMainActivity extends BaseActivity {
	private TabHost tabHost;
	private TabManager competencyTabs;
	/**
	 * Package-visible, as are the four wheels below, so classes in this package such as
	 * CompetencyScoreCallback can reach them.
	 */
	TextView scoreText;

	ProgressWheel totalWheel;
	ProgressWheel type0Wheel;
	ProgressWheel type1Wheel;
	ProgressWheel type2Wheel;

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// The current tab tag is stored under the key "tab".
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.competency_main);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById must have setup() called before any tab is added.
		tabHost.setup();
		competencyTabs = new TabManager(this, tabHost, R.id.realtabcontent);
		setupTabs(competencyTabs, tabHost);
		setBackButton();
		setTitle(getString(R.string.competency_title));
	}

	@Override
	protected void initExtra(Bundle savedInstanceState) {
		scoreText = (TextView) findViewById(R.id.comprtency_score_text);
		Typeface typeface = AppUtils.getTypeface(this);
		scoreText.setTypeface(typeface);
		totalWheel = (ProgressWheel) findViewById(R.id.comprtency_total);
		type0Wheel = (ProgressWheel) findViewById(R.id.comprtency_type_0);
		type1Wheel = (ProgressWheel) findViewById(R.id.comprtency_type_1);
		type2Wheel = (ProgressWheel) findViewById(R.id.comprtency_type_2);
		// Only a recreated screen restores a tab. A fresh start stays on the first tab added,
		// Tab0.
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		requestScore();
		super.initExtra(savedInstanceState);
	}

	/**
	 * Left empty, because all loading happens in initExtra.
	 */
	@Override
	protected void initData() {

	}

	private void setupTabs(TabManager tabs, TabHost host) {
		String[] competencyNames = getResources().getStringArray(R.array.task_competency_sub_names);
		// Assumes task_competency_sub_names has at least three entries. Tags run "Tab0" to "Tab2"
		// and match type i.
		for (int i = 0; i < 3; i++) {
			Bundle args = new Bundle();
			args.putInt("type", i);
			tabs.addTab(host.newTabSpec("Tab" + i).setIndicator(competencyNames[i]), EarnScoreHistoryFragment.class, args);
		}
	}

	private void requestScore() {
		try {
			RequestParams params = new RequestParams();
			params.setContext(this);
			// The path is relative, and the request carries only the user id and token as
			// parameters.
			params.setUrl("micro-task/competency-score-overview.php");
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			params.setParams(paramsMap);
			params.setResultType(CompetencyScore.class);
			// The score is never taken from cache.
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new CompetencyScoreCallback(this), false);
		} catch (Exception e) {
			// A failure while building the request is only logged, and the text and wheels keep
			// their initial values.
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
