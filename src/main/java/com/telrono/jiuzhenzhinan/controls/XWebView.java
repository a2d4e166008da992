/*
 * A WebView that shows an HTML string held in memory rather than a page loaded from a URL.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示一段HTML内容的WebView
 */
public class XWebView extends WebView {

	public XWebView(Context context) {
		super(context);
	}

	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadContent(String html) {
		// No base URL and no history URL are given, and the text is declared as UTF-8 HTML.
		loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
