package com.app.ui.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.http.Logger;

/**
 * Tab host that embeds child activities and shows one child's decor view at a time inside
 * container.
 */
public abstract class BaseActivityGroup extends ActivityGroup implements View.OnClickListener {
	protected final static String tag = BaseActivityGroup.class.getSimpleName();

	protected RelativeLayout container;

	protected int currentIndex = -1;

	protected static BaseActivityGroup instance;

	/** 上次点击 back 键的时间 **/
	private long lastBackTime = 0L;

	protected abstract void initViews(); // 初始化页面控件

	protected abstract void initData(); // 初始化数据

	protected abstract void updateTabState(int index, boolean isSelected); // 更新标签状态

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set on every onCreate, so it refers to the most recently created group.
		instance = this;
		// initViews runs before initData and must assign container before switchTo or showView is
		// used.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// A destroyed group is let go, unless a newer one has taken its place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void switchTo(int index, Class<?> clz) {
		this.switchTo(index, clz, null);
	}

	public void switchTo(int index, Class<?> clz, Bundle extras) {
		try {
			// Selecting the current index does nothing, so the child is not restarted and new
			// extras are dropped.
			if (index != currentIndex) {
				Intent intent = new Intent(this, clz);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (extras != null) {
					intent.putExtras(extras);
				}
				// The id comes from the class's simple name, so two classes with the same simple
				// name share one embedded slot.
				View view = getLocalActivityManager().startActivity("com.example.uikit.view.activity."
						+ clz.getSimpleName(), intent).getDecorView();
				showView(view);
				// currentIndex starts at -1, meaning there is no previous tab to deselect.
				if (currentIndex >= 0) {
					updateTabState(currentIndex, false);
				}
				// The tab state changes once the child shows. If startActivity throws, the error
				// is only logged, the tabs stay as they were and the same tab can be tried again.
				currentIndex = index;
				updateTabState(currentIndex, true);
			}
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * 在父窗体内显示新的视图
	 * 
	 * @param view
	 */
	public void showView(View view) {
		// Only one child view is ever attached.
		container.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		container.addView(view, params);
	}


	/**
	 * 退出程序
	 */
	public void exitApp() {
		// Unlike BaseActivity there is no confirmExit switch: exit always needs two presses within
		// 2000 ms.
		if ((System.currentTimeMillis() - lastBackTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
			Logger.logInfo(tag, tag + "===> exit from main...");
		}
	}

	/**
	 * 对按键事件进行处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logInfo("onKeyDown", "keyCode:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
