/*
 * Mirrors the WebView's load progress, 0 to 100, onto the owning activity's progress bar and asks
 * it to redraw; postInvalidate may be called from any thread.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final BaseWebViewActivity activity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.postInvalidate();
        super.onProgressChanged(view, newProgress);
    }

    ProgressChromeClient(BaseWebViewActivity basewebviewactivity) {
        activity = basewebviewactivity;
    }
}
