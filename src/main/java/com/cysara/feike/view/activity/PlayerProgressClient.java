/*
 * Logs each page-load progress value of the player's WebView, then keeps WebChromeClient's default
 * behavior.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.http.Logger;

class PlayerProgressClient extends WebChromeClient {
	final WebViewPlayerActivity activity;

	PlayerProgressClient(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.logInfo(WebViewPlayerActivity.TAG, "newProgress = " + newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
