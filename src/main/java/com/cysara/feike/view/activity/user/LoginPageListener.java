/*
 * Forwards each page selection from the notice pager to selectDot so the highlighted dot follows
 * the current page; scroll progress and scroll state are ignored.
 */
package com.cysara.feike.view.activity.user;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class LoginPageListener implements OnPageChangeListener {
	final LoginActivity activity;
	
	LoginPageListener(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		activity.selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
