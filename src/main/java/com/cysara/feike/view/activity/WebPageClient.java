/*
 * WebViewClient that keeps navigation inside the WebView by loading each requested URL itself.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links in the same WebView instead of an outside browser.
 */
class WebPageClient extends WebViewClient {
	final WebViewBaseActivity activity;

	WebPageClient(WebViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load is already handled, so it does not start one
		// of its own.
		return true;
	}
}
