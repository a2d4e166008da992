/*
 * Loads the URL from the "url" extra in a WebView with JavaScript and file access enabled, and
 * titles the screen from an integer extra. setTitleStyle reads type, so initViews must read the
 * extras before the title is set.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import unnamed.NavWebChromeClient;
import unnamed.NavWebViewClient;

public class NavWebViewActivity extends BaseNavActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	
	private int type;
	@Override
	protected int getLayoutId() {
		return R.layout.layout_nav_webview;
	}
	@Override
	protected void initViews() {
		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		type=intent.getIntExtra("com.telrono.jzzn", 0);
	}

	@Override
	protected void setTitleStyle(TextView titleView) {
		String title="";
		// Only types 1, 2 and 5 have titles. Any other type leaves the title empty.
		switch(type){
		case 1:
			title="医院咨询";
			break;
		case 2:
			title="医生咨询";
			
			break;
		case 5:
			title="药品购买";
			break;
		}

		titleView.setText(title);
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		
		progressBar=(ProgressBar)findViewById(R.id.progress);
		webView=(WebView)findViewById(R.id.webview);
		WebSettings settings=webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new NavWebChromeClient(this));
		webView.setWebViewClient(new NavWebViewClient(this));
		// The URL comes straight from the intent and may be null if the extra is absent.
		webView.loadUrl(url);
		
	}
	/**
	 * Gives other classes the given activity's progress bar. It stays null until initData has run.
	 */
	public static ProgressBar getProgressBar(NavWebViewActivity context){
		return context.progressBar;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
