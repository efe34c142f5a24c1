/*
 * Keeps navigation inside the WebView it is attached to. Every link the page follows is loaded
 * into that same view, and returning true tells WebView the app has handled the URL itself.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the class page's links in the player's own WebView.
 */
class PlayerWebViewClient extends WebViewClient {
	final WebViewPlayerActivity activity;

	PlayerWebViewClient(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
