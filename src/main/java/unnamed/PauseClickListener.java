/*
 * Resumes a paused download: marks the app's URL as downloading in the adapter's map, submits a
 * new StartDownloadTask to the activity's executor, and refreshes the list.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.MoreAppActivity;

// 暂停中的下载：点击继续下载
public class PauseClickListener implements View.OnClickListener {
	private MoreAppActivity.AppListAdapter adapter;
	private AppInfo appInfo;

	public PauseClickListener(MoreAppActivity.AppListAdapter adapter, AppInfo appInfo, int position) {
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		MoreAppActivity activity = MoreAppActivity.AppListAdapter.getActivity(adapter);
		// The flag is set before notifyDataSetChanged, so the redrawn rows see the new state.
		MoreAppActivity.AppListAdapter.getDownloading(adapter).put(appInfo.downloadUrl, true);
		MoreAppActivity.getExecutor(activity).execute(activity.new StartDownloadTask(appInfo.name, appInfo.downloadUrl));
		adapter.notifyDataSetChanged();
	}
}
