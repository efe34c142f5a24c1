/*
 * Logs each load progress value under WebViewBaseActivity's tag, and otherwise keeps
 * WebChromeClient's default handling.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.http.Logger;

class WebViewProgressClient extends WebChromeClient {
	final WebViewBaseActivity activity;

	WebViewProgressClient(WebViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.logInfo(WebViewBaseActivity.TAG, "newProgress = " + newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
