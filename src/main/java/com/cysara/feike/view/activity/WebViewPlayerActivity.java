/*
 * Plays a micro-class lesson in a WebView with an overlaid title bar. initViews configures the
 * WebView, registers a JavaScript bridge named "android", and loads a study page whose query
 * string carries the user, token, resource id and whether a particular package is installed;
 * initData then fills in the title and shows the bar. Every touch passes through a gesture
 * detector before normal dispatch, and each show of the bar schedules a hide task.
 */
package com.cysara.feike.view.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;

import java.util.List;

public class WebViewPlayerActivity extends BaseActivity {
	static final String TAG = WebViewPlayerActivity.class.getName();
	private GestureDetector gestureDetector;
	private TextView titleView;
	private Handler hideHandler = new Handler();
	private View titleLayout;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_web_view_player);
		titleLayout = findViewById(R.id.dark_transparent_title_layout);
		titleLayout.findViewById(R.id.dark_transparent_back).setOnClickListener(this);
		titleView = (TextView)titleLayout.findViewById(R.id.dark_transparent_title);
		
		// The detector is created here, before any touch can arrive, because dispatchTouchEvent
		// uses it unconditionally.
		gestureDetector = new GestureDetector(this,new DoubleTapListener(this));
		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);//设置可以使用localStorage
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new ActivityHolder(this), "android");
		webView.setWebChromeClient(new PlayerProgressClient(this));
		webView.setWebViewClient(new PlayerWebViewClient(this));
		
		String url = AppUtils.getBaseUrl(this)
				+ "micro-class/study.php?userId=%1$s&token=%2$s&resId=%3$s&resType=%4$s&androidFlashPlayNotInstalled=%5$s";
		String userId = AppUtils.getUserId(this);
		if (userId == null) {
			userId = "0";
		}
		// The five placeholders are filled in order, so with no user id and the package absent the
		// URL has userId=0, resType=MICRO-CLASS and androidFlashPlayNotInstalled=true.
		url = String.format(url, userId, AppUtils.getToken(this),
				getIntent().getStringExtra("KEY_ID"), "MICRO-CLASS",
				String.valueOf(!isFlashPlayerInstalled()));
		webView.loadUrl(url);
	}

	@Override
	protected void initData() {
		// titleView is assigned in initViews, so this must run after it.
		titleView.setText(getIntent().getStringExtra("KEY_TITLE"));
		showTitleBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dark_transparent_back:
			exitApp();
			break;
		}
	}
	
	/**
	 * Walks every installed package looking for one exact package name, and returns false when
	 * none match.
	 */
	private boolean isFlashPlayerInstalled() {
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : packages) {
            if("com.adobe.flashplayer".equals(info.packageName)) {
                return true;
            }
        }
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.logInfo(TAG, "onTouchEvent...");
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeding the detector here, before super, lets it see events that the WebView would
		// otherwise consume before onTouchEvent is reached.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	final void toggleTitleBar() {
		// Current visibility decides the direction: a visible bar is hidden, and a gone one is
		// shown, which restarts its hide timer.
		if (titleLayout.getVisibility() == View.VISIBLE) {
			hideTitleBar();
		}else {
			showTitleBar();
		}
	}
	
	private void showTitleBar() {
		titleLayout.setVisibility(View.VISIBLE);
		// Each show hides the bar 5000 ms later; an earlier post is removed first.
		hideHandler.removeCallbacksAndMessages(null);
		hideHandler.postDelayed(new HideTitleBarRunnable(this), 5000L);
	}
	
	final void hideTitleBar() {
		titleLayout.setVisibility(View.GONE);
	}
	
}
