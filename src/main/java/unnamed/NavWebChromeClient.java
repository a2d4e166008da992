/*
 * Shows page load progress, from 0 to 100, on the NavWebViewActivity's progress bar and hides the
 * bar when loading is done.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.telrono.jiuzhenzhinan.NavWebViewActivity;

// 网页加载进度显示在进度条上，加载完隐藏
public class NavWebChromeClient extends WebChromeClient {
	private NavWebViewActivity activity;

	public NavWebChromeClient(NavWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		ProgressBar progressBar = NavWebViewActivity.getProgressBar(activity);
		progressBar.setProgress(newProgress);
		// Any value under 100 makes the bar visible again: 45 shows it at 45 percent, and 100
		// hides it.
		progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}
}
