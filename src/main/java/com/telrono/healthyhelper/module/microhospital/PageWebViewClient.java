/*
 * Keeps page navigation inside the activity's WebView and toggles its progress bar: visible when a
 * page starts loading, gone once it finishes.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {

    final BaseWebViewActivity activity;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Loads every clicked link in this same WebView and returns true, so the system never hands
     * the link to an outside browser.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    PageWebViewClient(BaseWebViewActivity basewebviewactivity) {
        activity = basewebviewactivity;
    }
}
