/*
 * Base screen for pages shown in a WebView. onCreate sets the shared layout, lets the subclass
 * prepare its content through setupContent, then binds the optional title button and the WebView
 * and configures them. Subclasses show pages through loadUrl.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;

public abstract class BaseWebViewActivity extends SwipeStatsActivity implements View.OnClickListener {
	ProgressBar progressBar;
	private WebView webView;
	private Button button;

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		button = (Button) findViewById(R.id.title);
		// The layout may have no title button, in which case setupButton is never called.
		if (button != null) {
			setupButton(button);
			button.setOnClickListener(new BackClickListener(this));
		}

		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);
		// File access and JavaScript are turned on for every page this activity loads.
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new PageWebViewClient(this));
	}

	protected abstract void setupContent();

	protected abstract void setupButton(Button button);

	/**
	 * Has no effect until initViews has bound the WebView, so a call made from inside setupContent
	 * loads nothing.
	 */
	protected void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// setupContent runs before initViews, so none of this class's views are bound yet when it
		// is called.
		setupContent();
		initViews();
	}
}
