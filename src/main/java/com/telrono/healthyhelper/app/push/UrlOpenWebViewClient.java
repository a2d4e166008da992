/*
 * Navigation handler that PushWebActivity attaches to its WebView.
 */
package com.telrono.healthyhelper.app.push;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// 链接在当前WebView中打开
class UrlOpenWebViewClient extends WebViewClient {

	final PushWebActivity activity;

	UrlOpenWebViewClient(PushWebActivity push_web) {
		activity = push_web;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView this link was handled here; loading it in the same view
		// adds it to that view's back history.
		view.loadUrl(url);
		return true;
	}
}
