/*
 * Replacement for the PullToRefresh library's list: a PullToRefreshBase around a ListView whose
 * one header view holds the pull-down label, so list positions are one ahead of adapter indices.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addHeader(View label) {
		// The frame has no height while the label is hidden.
		FrameLayout header = new FrameLayout(getContext());
		header.addView(label);
		getRefreshableView().addHeaderView(header, null, false);
	}
}
