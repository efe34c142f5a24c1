/*
 * Pager adapter over a fixed list of views. Each page's key object is the view itself, which is
 * added to the pager when instantiated and removed when destroyed.
 */
package com.cysara.feike.view.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class ViewPagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;
	// 界面列表
	private ArrayList<View> views;

	public ViewPagerAdapter(WelcomeActivity activity, ArrayList views) {
		this.activity = activity;
		this.views = views;
	}

	// 获取当前界面数
	@Override
	public int getCount() {
		return views.size();
	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view as its key
		// object.
		return (view == object);
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	// 初始化position位置的界面
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
