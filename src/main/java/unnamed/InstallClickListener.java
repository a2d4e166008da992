/*
 * Handles the button of one app row. If the APK file exists and no download of its URL is pending,
 * it installs the file; otherwise it marks the URL as pending and downloading, queues a download
 * task on the activity's executor and redraws the list.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.MoreAppActivity;

import java.io.File;

// 安装/下载按钮：已下载完则安装，否则开始下载
public class InstallClickListener implements View.OnClickListener {
	private MoreAppActivity.AppListAdapter adapter;
	private AppInfo appInfo;
	private File apk;

	public InstallClickListener(MoreAppActivity.AppListAdapter adapter, AppInfo appInfo, File apk, int position) {
		this.adapter = adapter;
		this.appInfo = appInfo;
		this.apk = apk;
	}

	@Override
	public void onClick(View v) {
		MoreAppActivity activity = MoreAppActivity.AppListAdapter.getActivity(adapter);
		Integer pending = (Integer) MoreAppActivity.getPendingMap(activity).get(appInfo.downloadUrl);
		// A missing entry or a count of 0 or less counts as done. With a count of 1 the click
		// queues another download even though the file exists.
		if (apk.exists() && (pending == null || pending <= 0)) {
			MoreAppActivity.installApk(activity, apk);
			return;
		}
		MoreAppActivity.getPendingMap(activity).put(appInfo.downloadUrl, 1);
		MoreAppActivity.AppListAdapter.getDownloading(adapter).put(appInfo.downloadUrl, true);
		MoreAppActivity.getExecutor(activity).execute(activity.new StartDownloadTask(appInfo.name, appInfo.downloadUrl));
		adapter.notifyDataSetChanged();
	}
}
