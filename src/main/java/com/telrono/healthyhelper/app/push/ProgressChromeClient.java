/*
 * Chrome client that mirrors page-load progress onto the push web page's progress bar, writing
 * directly to the activity's package-private field.
 */
package com.telrono.healthyhelper.app.push;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final PushWebActivity activity;

	ProgressChromeClient(PushWebActivity push_web) {
		super();
		activity = push_web;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 99 or more counts as loaded and hides the bar; for example, 45 shows the bar at 45 and
		// 100 hides it.
		if (newProgress >= 99) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.postInvalidate();
		}
		super.onProgressChanged(view, newProgress);
	}

}
