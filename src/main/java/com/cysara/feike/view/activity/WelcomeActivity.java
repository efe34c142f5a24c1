/*
 * Runs the welcome screen: an animated logo and text view, plus a pager built from two inflated
 * pages with one indicator dot per adapter page. onCreate builds the pages and dots, and onStart
 * replays the animations and schedules an AdDisplayRunnable 2 seconds later. Page, click and touch
 * callbacks keep the dots in step and decide when to leave, and both exits shown here go through
 * enterApp.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.app.ui.activity.BaseActivityGroup;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends InstrumentedActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
	ViewPager viewPager;
	public static final Class<? extends BaseActivityGroup> MAIN_ACTIVITY = MainActivity.class;
	View welcomeView0;
	private View logoView;
	private View welcomeTextView;
	private RadioGroup radioGroup;
	private int touchDownX;
	private Animation textAnim;
	private Animation logoAnim;
	/**
	 * Set once a swipe has triggered enterApp, so later move events in the same gesture do not
	 * start it again.
	 */
	private boolean navigated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_pager);
		//获取欢迎页面的文字和logo,以及动画，以备开始动画效果使用
		welcomeView0 = findViewById(R.id.welcome_view_0);
		welcomeTextView = welcomeView0.findViewById(R.id.welcome_view_0_text);
		logoView = welcomeView0.findViewById(R.id.welcome_view_0_logo);
		textAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.welcome_view_text_anim);
		logoAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.welcome_view_logo_anim);
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
		// Pages are inflated without a parent, and only the second page's go button gets a click
		// listener.
		ArrayList<View> viewsList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		viewsList.add(inflater.inflate(R.layout.welcome_view_1, null));
		View welcomeView2 = inflater.inflate(R.layout.welcome_view_2, null);
		welcomeView2.findViewById(R.id.welcome_view_2_go).setOnClickListener(this);
		viewsList.add(welcomeView2);
		ViewPagerAdapter adapter = new ViewPagerAdapter(this,viewsList);
		viewPager.setAdapter(adapter);
		//===设置小点点
		radioGroup = (RadioGroup) findViewById(R.id.welcome_viewpager_radiogroup);
		for (int i=0;i<adapter.getCount();i++) {
			RadioButton btn = new RadioButton(this);
			// The dot size is 30 by 30 in pixels, regardless of screen density.
			btn.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			btn.setButtonDrawable(R.drawable.welcome_pager_radio_selector);
			radioGroup.addView(btn);
			// The first dot starts checked to match the pager's initial page 0.
			if (i==0) {
				btn.setChecked(true);
			}
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		welcomeTextView.startAnimation(textAnim);
		logoView.startAnimation(logoAnim);
		// A Handler created here binds to the main looper, so the runnable runs on the UI thread
		// 2000 ms after each onStart.
		new Handler().postDelayed(new AdDisplayRunnable(this), 2000L);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Dots are matched to pages by child index, so radioGroup must hold one button per page.
		RadioButton rbtn = (RadioButton) radioGroup.getChildAt(position);
		rbtn.setChecked(true);
		//重新执行动画
		if (position==0) {
			welcomeTextView.startAnimation(textAnim);
			logoView.startAnimation(logoAnim);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_view_2_go:
			enterApp(this);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Fires when the finger has moved more than 100 px left of its down point on the last
			// page, for example down at 500 and move at 380; returning false lets the pager still
			// scroll.
			if (touchDownX - event.getX() > 100 && !navigated && viewPager.getCurrentItem()==viewPager.getAdapter().getCount()-1) {//最后一页向左滑
				navigated = true;
				enterApp(this);
			}
			break;
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//极光推送
		JPushInterface.onPause(this);
		//友盟统计
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//极光推送
		JPushInterface.onResume(this);
		//友盟统计
		MobclickAgent.onResume(this);
	}
	
	void enterApp(Context context) {
		// With no current user the login activity opens, otherwise MAIN_ACTIVITY does, and finish
		// removes this screen from the back stack.
		if (AppUtils.getCurrentUser(this)==null) {//判断用户是否登录
			Intent intent = new Intent(this, MyApplication.loginActivityClass);
			startActivity(intent);
		}else {
			Intent intent = new Intent(context, MAIN_ACTIVITY);
			startActivity(intent);
		}
		finish();
	}

}
