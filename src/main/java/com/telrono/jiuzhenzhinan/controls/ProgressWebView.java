/*
 * Places a thin horizontal ProgressBar inside a WebView and drives it from page-load progress
 * through a WebChromeClient, moving it on scroll so it stays at the top of the visible area.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 
 * 类说明：带进度条显示的WebView
 */
public class ProgressWebView extends WebView {
	
	/**WebView的加载进度条*/
	private ProgressBar progressBar;
	
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//build progressbar
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar spans the full width, is 3 px high and sits at (0,0); WebView is an
		// AbsoluteLayout, so these x/y params position it.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressBar.setLayoutParams(params);
		addView(progressBar);
		
		//create client
		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Child positions are in content coordinates, so copying the scroll offset keeps the bar
		// at the visible top; after scrolling down 400 px it sits at y=400.
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			// The bar hides at 100, and any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		
	}

}
