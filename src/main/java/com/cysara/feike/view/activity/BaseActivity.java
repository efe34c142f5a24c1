/*
 * Abstract base activity that gives each screen a BaseDataStore, a progress dialog, a no-network
 * prompt and shared title bar helpers. The store's loading callback drives the progress dialog and
 * its failure handler drives the prompt. onCreate applies the theme, builds the store, registers
 * the cancel-login receiver and then calls initViews; onDestroy unregisters that receiver. The
 * title helpers find views by id, so they must run after a layout that holds the common title
 * views has been set.
 */
package com.cysara.feike.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.http.store.BaseDataStore;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends com.app.ui.activity.BaseActivity
		implements View.OnClickListener {

	/**
	 * Runs from onCreate after dataStore has been assigned, so a subclass can already send
	 * requests from here.
	 */
	protected abstract void initViews(); // 初始化界面

	@Deprecated
	protected abstract void initData(); // 初始化数据，已废弃

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		// The store sends every request to the base URL read at creation.
		dataStore = new BaseDataStore(this, AppUtils.getBaseUrl(this), new ProgressCallback(this),
				new NetErrorHandler(this));
		registerCancelLoginReceiver();
		initViews();
		// Subclasses of AbstractLifecycleActivity skip initData and initExtra here. Every other
		// subclass gets both, once per onCreate, in that order.
		if(!(this instanceof AbstractLifecycleActivity)){
			initData();
			initExtra(savedInstanceState);
		}
	}

	/**
	 * 显示带有消息提示的Dialog
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg) {
		// The dialog is built once and reused until it is dismissed. If the activity is finishing
		// and no dialog exists yet, loadingDialog stays null, the findViewById call throws, and
		// the catch only logs it, so nothing is shown.
		try {
			if (!isFinishing() && loadingDialog == null) {
				loadingDialog = new Dialog(this, R.style.dialog_common);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(R.layout.common_dialog_progress);
			}
			TextView msgtv = (TextView) loadingDialog
					.findViewById(R.id.common_dialog_progress_msg);
			// A null or empty message hides the text line, leaving the rest of the dialog layout
			// visible.
			if (msg == null || msg.length() <= 0) {
				msgtv.setVisibility(View.GONE);
			} else {
				msgtv.setVisibility(View.VISIBLE);
				msgtv.setText(msg);
			}
			if (this != null) {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Hook for subclasses that receives the saved state. It is empty by default and runs right
	 * after initData.
	 */
	protected void initExtra(Bundle savedInstanceState){

	}

	/**
	 * Overrides Activity.setTitle to write into the layout's own title text view instead of the
	 * window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		TextView tv = (TextView) findViewById(R.id.common_title_text);
		tv.setText(title);
	}

	/**
	 * Hides the single title and shows the two-line layout. Nothing in this class switches it
	 * back.
	 */
	public void setDoubleTitle(String topTitle, String bottomTitle) {
		TextView normalTitle = (TextView) findViewById(R.id.common_title_text);
		LinearLayout doubleTitleLayout = (LinearLayout) findViewById(R.id.common_title_double_layout);
		TextView topTv = (TextView) findViewById(R.id.common_title_top);
		TextView bottomTv = (TextView) findViewById(R.id.common_title_bottom);
		topTv.setText(topTitle);
		bottomTv.setText(bottomTitle);
		normalTitle.setVisibility(View.GONE);
		doubleTitleLayout.setVisibility(View.VISIBLE);
	}

	public void setBackButton() {
		Button leftBtn = (Button) findViewById(R.id.common_title_btn_back);
		leftBtn.setOnClickListener(new BackClickListener(this));
		leftBtn.setVisibility(View.VISIBLE);
	}

	public void setRightButton(View.OnClickListener listener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
		rightBtn.setOnClickListener(listener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the second right-hand slot (common_title_btn_right1), separate from the one used by
	 * setRightButton.
	 */
	public void setRightSecondButton(int resourceId,
			View.OnClickListener listener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right1);
		rightBtn.setOnClickListener(listener);
		rightBtn.setBackgroundResource(resourceId);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes null text, so the button shows only its background image.
	 */
	public void setRightButtonIcon(int resourceId,
			View.OnClickListener listener) {
		this.setRightButtonWithText(null, resourceId, listener);
	}

	protected void setRightButtonWithText(String text, int resourceId,
			View.OnClickListener listener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
		rightBtn.setText(text);
		rightBtn.setBackgroundResource(resourceId);
		rightBtn.setOnClickListener(listener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * The first resource and listener go to common_title_btn_right1 and the second pair to
	 * common_title_btn_right. That second button is the same one setRightButton and
	 * setRightButtonIcon use, so the last call wins.
	 */
	public void setDoubleRightButtons(int resourceId1, int resourceId2,
			View.OnClickListener listener1, View.OnClickListener listener2) {
		Button rightBtn1 = (Button) findViewById(R.id.common_title_btn_right1);
		Button rightBtn2 = (Button) findViewById(R.id.common_title_btn_right);
		rightBtn1.setBackgroundResource(resourceId1);
		rightBtn2.setBackgroundResource(resourceId2);
		rightBtn1.setOnClickListener(listener1);
		rightBtn2.setOnClickListener(listener2);
		rightBtn1.setVisibility(View.VISIBLE);
		rightBtn2.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push and analytics SDKs are told about pauses here and resumes in onResume, so both
		// calls stay paired with the lifecycle.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it and when
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver receiver = new CancelLoginReceiver(this);

	public void registerCancelLoginReceiver() {
		Log.i(tag, "registerBroadcastReceiver");
		IntentFilter filter = new IntentFilter();
		// Only broadcasts sent with exactly this action string reach CancelLoginReceiver.
		filter.addAction("com.cysara.feike.view.activity.main.cancellogin");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps that from escaping onDestroy.
		try {
			super.onDestroy();
			Log.i(tag, "onDestroy ===> unregisterReceiver");
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
