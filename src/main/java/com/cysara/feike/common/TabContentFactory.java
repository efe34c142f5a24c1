/*
 * Gives every tab of a TabHost a new View with zero minimum width and height, so the tab's own
 * content area shows nothing and takes no size.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Empty tab content: TabManager shows the tab's fragment in its own container instead.
 */
class TabContentFactory implements TabHost.TabContentFactory {

	private final Context context;

	TabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
