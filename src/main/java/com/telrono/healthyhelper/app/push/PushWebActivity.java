/*
 * Screen that shows the web page named by the "url" extra of a tapped push notification. onCreate
 * reads the URL before initViews, which loads it, so that order matters. The page gets JavaScript
 * and file access, links stay in the same WebView, and a progress bar follows loading. Both the
 * back key and the on-screen back button step through page history before leaving.
 */
package com.telrono.healthyhelper.app.push;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.jiuzhengzhinnan.R;

public class PushWebActivity extends SwipeStatsActivity implements View.OnClickListener {

	private String url;

	private WebView webView;

	/**
	 * Package-private so ProgressChromeClient can update it; it is assigned before the clients are
	 * attached because the chrome client uses it as soon as loading starts.
	 */
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pg_push_web);
		webView = (WebView) findViewById(R.id.web_push);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new UrlOpenWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onResult(Result result) {
	}

	private void readUrlFromIntent() {
		Intent intent = getIntent();
		// Null when the extra is absent.
		url = intent.getStringExtra("url");
	}

	@Override
	public void onBackPressed() {
		// Walks back through pages visited in this view first, and closes the screen only when
		// there is no history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_web);
		readUrlFromIntent();
		initViews();
	}
}
