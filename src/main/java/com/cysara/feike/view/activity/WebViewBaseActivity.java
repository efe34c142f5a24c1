/*
 * Base for screens that show a web page. initViews inflates the WebView layout, enables
 * JavaScript, automatic JS windows and DOM storage, and attaches a progress-logging chrome client
 * and a page client. loadPage needs initViews to have run first, because webView is set only
 * there.
 */
package com.cysara.feike.view.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cysara.feike.R;

public abstract class WebViewBaseActivity extends BaseActivity {

	/**
	 * Class name, used as the log tag by WebViewProgressClient.
	 */
	static final String TAG = WebViewBaseActivity.class.getName();

	private WebSettings webSettings;
	private WebView webView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.webView);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 是否允许JS弹窗
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(new WebViewProgressClient(this));
		webView.setWebViewClient(new WebPageClient(this));
	}

	@Override
	protected void initData() {

	}

	protected void loadPage(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

	}

}
