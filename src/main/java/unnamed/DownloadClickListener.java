/*
 * Click handler that looks up the app's running task by download URL in the activity's task map
 * and cancels it. It then marks that URL as not downloading and redraws the list.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.MoreAppActivity;

// 点击下载进度：暂停该下载
public class DownloadClickListener implements View.OnClickListener {
	private MoreAppActivity.AppListAdapter adapter;
	private AppInfo appInfo;

	public DownloadClickListener(MoreAppActivity.AppListAdapter adapter, int position, AppInfo appInfo) {
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		MoreAppActivity activity = MoreAppActivity.AppListAdapter.getActivity(adapter);
		DownloadTask task = (DownloadTask) MoreAppActivity.getDownloadTasks(activity).get(appInfo.downloadUrl);
		// With no task found, the downloading flag is still cleared and the list redrawn.
		if (task != null) {
			task.cancel();
		}
		MoreAppActivity.AppListAdapter.getDownloading(adapter).put(appInfo.downloadUrl, false);
		adapter.notifyDataSetChanged();
	}
}
