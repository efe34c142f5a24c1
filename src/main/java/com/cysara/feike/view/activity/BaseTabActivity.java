/*
 * Screen base that owns a TabHost and a TabManager bound to realtabcontent. initViews creates both
 * before calling setupTabs, so addTab is usable there. selectTab picks a tab by the tag that
 * addTab was given.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.cysara.feike.R;
import com.cysara.feike.common.TabManager;

/**
 * Screen of fragment tabs under the title bar; subclasses add their tabs in setupTabs.
 */
public abstract class BaseTabActivity extends BaseActivity {

	private TabHost tabHost;
	private TabManager tabManager;

	/**
	 * Runs in initViews, so the tabs exist before initExtra selects one.
	 */
	protected abstract void setupTabs();

	@Override
	protected void initViews() {
		setContentView(R.layout.base_tab_layout);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost looked up by id must be set up before any tab is added to it.
		tabHost.setup();
		tabManager = new TabManager(this, tabHost, R.id.realtabcontent);
		setupTabs();
	}

	@Override
	protected void initData() {

	}

	protected void addTab(String tag, String indicator, Class<?> fragment, Bundle args) {
		// The tag given here is the one selectTab later matches.
		tabManager.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, args);
	}

	protected void selectTab(String tag) {
		tabHost.setCurrentTabByTag(tag);
	}

	@Override
	public void onClick(View v) {

	}
}
