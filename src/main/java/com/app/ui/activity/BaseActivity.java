/*
 * Base activity that hides the title bar when created, holds the loading dialog and the paging and
 * loading state that subclasses share, and routes the back key through exitApp. When confirmExit
 * is set, the app closes only on a second back press that comes within two seconds of the first.
 * The loading dialog is dismissed and released in onDestroy.
 */
package com.app.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.store.BaseDataStore;
import com.app.http.Logger;

public abstract class BaseActivity extends FragmentActivity {
	public final String tag = BaseActivity.class.getSimpleName();

	public PopupWindow popupWindow;

	public BaseDataStore dataStore;

	public Dialog loadingDialog;
	public int 	currentPage 	= 1;	// 当前页数
	protected ProgressBar 	progressBar;	// 读取条
	protected TextView 		loadingText;	// 提示文本
	protected View 			retryView;      // 重新读取
	protected int 			pageState 		= 1;	// 当前交互状态
	public int 			mode 			= 0;	// 当前列表模式
	/** 上次点击 back 键的时间 **/
	private long lastBackTime = 0L;

	/** 是否询问退出 **/
	protected boolean confirmExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content view is added, so subclasses
		// should call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	/**
	 * 取消读取dialog
	 *
	 */
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Setting the field to null means a later dismissDialog or onDestroy finds nothing and
			// does not dismiss again.
			loadingDialog =null;
		}
	}

	/**
	 * toast提示
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 *
	 *显示界面加载状态
	 *
	 */
	@SuppressWarnings("ResourceType")
	public void showLoading() {
		try {
			pageState = 1;
			if (null != retryView) {
				// With the listener cleared, taps on retryView do nothing while loading is shown.
				retryView.setOnClickListener(null);
			}
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText("正在加载");

		} catch (Exception e) {
			// If progressBar or loadingText was never assigned, the NullPointerException ends up
			// here and is logged, not thrown.
			Logger.logError(tag, e);
		}
	}

	/**
	 * 退出程序
	 */
	public void exitApp() {
		// 是否需要询问退出
		if (confirmExit) {
			// The first press always shows the toast, because lastBackTime starts at 0. A second
			// press within 2000 ms finishes the activity, and a press after that shows the toast
			// again and starts a new window.
			if ((System.currentTimeMillis() - lastBackTime) > 2000) {
				showToast("再按一次退出程序");
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
				Log.i(tag, tag + "===> exit from main...");
			}
		} else {
			finish();
		}
	}

	/**
	 * 对按键事件进行处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onKeyDown", "keyCode:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			// Returning true consumes the back key, so the default back handling never runs and
			// exitApp alone decides.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that its window is not left attached
		// to the destroyed activity.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	
}
