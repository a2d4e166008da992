/*
 * Keeps navigation inside the WebView and toggles the activity's progress bar, showing it when a
 * page starts and hiding it when the page finishes. NavWebChromeClient sets the same bar from
 * progress values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrono.jiuzhenzhinan.NavWebViewActivity;

// 链接在本页内打开；开始加载时显示进度条，加载完隐藏
public class NavWebViewClient extends WebViewClient {
	private NavWebViewActivity activity;

	public NavWebViewClient(NavWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true stops the system from handing the
		// link to another app such as a browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		NavWebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		NavWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
	}
}
