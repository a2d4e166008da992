/*
 * Lists recommended apps fetched from "apply.axd" and downloads their APK files into an
 * app-specific folder, then installs them. onCreate sets up a five-thread pool, a map of download
 * tasks keyed by URL, per-URL progress and pending-record maps, and the download folder, then
 * requests the list. parseApps fills AppListAdapter, which picks each row's install, progress or
 * pause button from the file on disk and the pending count. StartDownloadTask creates or reuses a
 * DownloadTask for a URL and posts it to ProgressHandler, which starts it. onProgress sends each
 * percentage change through the same handler to progressMap and the visible row. onDestroy cancels
 * every stored task.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alrinor.library.net.LoadState;
import unnamed.ListScrollListener;
import unnamed.InstallClickListener;
import unnamed.DownloadClickListener;
import unnamed.PauseClickListener;
import unnamed.ChatStore;
import unnamed.AppInfo;
import unnamed.ApiResponse;
import unnamed.DownloadTask;
import unnamed.ImageLoader;

/**
 * 精品应用
 *
 */
public class MoreAppActivity extends BaseNavActivity implements RKModelessLoadLayout.OnRetryListener, BaseActivity.ResultCallback, DownloadTask.DownloadListener {

	private RKModelessLoadLayout loadLayout;
	private ListView listView;
	private ArrayList apps;
	private AppListAdapter adapter;
	/**
	 * Becomes true after the first list is parsed; it is passed to every setState call.
	 */
	private boolean loaded = false;
	private LayoutInflater inflater;
	private ExecutorService executor; // 线程池
	/**
	 * Keyed by download URL; StartDownloadTask adds entries and onDestroy cancels them all.
	 */
	private Map downloadTasks; // 下载器
	private ProgressHandler handler4;
	private ChatStore downloadDao;
	private String downloadDir;
	/**
	 * Last percentage posted; onProgress sends a message only when the new value differs.
	 */
	private int lastProgress = -1;
	/**
	 * URL mapped to the last percentage posted; getView adds 0 for URLs it has not seen.
	 */
	private Map progressMap;
	/**
	 * 待下载数据
	 */
	private Map pendingMap;

	public static AppListAdapter getAdapter(MoreAppActivity activity) {
		return activity.adapter;
	}

	public static ExecutorService getExecutor(MoreAppActivity activity) {
		return activity.executor;
	}

	public static Map getDownloadTasks(MoreAppActivity activity) {
		return activity.downloadTasks;
	}

	public static Map getProgressMap(MoreAppActivity activity) {
		return activity.progressMap;
	}

	public static Map getPendingMap(MoreAppActivity activity) {
		return activity.pendingMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback = this;
		executor = Executors.newFixedThreadPool(5);
		downloadTasks = new HashMap();
		downloadDao = ChatStore.getInstance(this);
		// Downloads go to a "download" subfolder of the app's external files directory, created if
		// missing.
		downloadDir = new StringBuilder(getExternalFilesDir(null).getPath()).append("/download").toString();
		File file = new File(downloadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		progressMap = new HashMap();
		pendingMap = new HashMap();
		handler4 = new ProgressHandler();
		// loadApps uses loadLayout, which initData assigns, so it must run after initData.
		loadApps();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_moreapp;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("精品应用");
	}

	@Override
	protected void initViews() {
		// initData attaches this adapter to the list, so initViews has to run first.
		apps = new ArrayList();
		adapter = new AppListAdapter();
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		listView = (ListView) findViewById(R.id.more_app);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	private void loadApps() {
		loadLayout.setState(LoadState.LOADING, null, loaded);
		Map params = new HashMap();
		request("apply.axd", params);
	}

	@Override
	public void onResult(ApiResponse result) {
		loadLayout.setState(result.getState(), result.getMessage(), loaded);
		String data = result.getData();
		if (data != null && !"".equals(data)) {
			parseApps(data);
		}
	}

	private void parseApps(String data) {
		try {
			ArrayList appList = new ArrayList();
			JSONObject json = new JSONObject(data);
			JSONArray jsonArray = json.getJSONArray("datas");
			// Every field is required; one missing key throws JSONException, the whole list is
			// dropped, and LOAD_FAIL is shown.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				appInfo.id = tempObj.getInt("id");
				appInfo.name = tempObj.getString("name");
				appInfo.downloadUrl = tempObj.getString("downloadurl");
				appInfo.imageUrl = tempObj.getString("imgurl");
				appInfo.description = tempObj.getString("describe");
				appList.add(appInfo);
			}
			adapter.setApps(appList);
			// Set only after setApps succeeds.
			loaded = true;
		} catch (JSONException e) {
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", loaded);
		}
	}

	@Override
	public void onRetry() {
		loadApps();

	}

	public class AppListAdapter extends BaseAdapter {
		private int downloadCount = 0;
		private int startPosition = 0;
		private int visibleCount;
		private int visibleStart = 0;
		private Map holders;
		private Map downloading;
		private Map positions;

		public static MoreAppActivity getActivity(AppListAdapter adapter) {
			return adapter.outerActivity();
		}

		public static Map getHolders(AppListAdapter adapter) {
			return adapter.holders;
		}

		public static Map getDownloading(AppListAdapter adapter) {
			return adapter.downloading;
		}

		@SuppressLint("UseSparseArrays")
		public AppListAdapter() {
			holders = new HashMap();
			downloading = new HashMap();
			positions = new HashMap();
			visibleCount = 0;
		}

		public void setApps(ArrayList apps) {
			// getCount and getView read the activity's apps list, so the new entries are copied
			// into it rather than kept separately.
			MoreAppActivity.this.apps.clear();
			MoreAppActivity.this.apps.addAll(apps);
			// Covers the whole list until the scroll listener narrows it through setVisibleRange.
			visibleCount = apps.size();
			for (int i = 0; i < apps.size(); i++) {
				AppInfo appInfo = (AppInfo) apps.get(i);
				String url = appInfo.downloadUrl;
				// Every URL starts as not downloading; the pending count is the number of stored
				// download records for that URL, and getView treats a count above zero as an
				// unfinished download.
				downloading.put(url, false);
				int count = downloadDao.getDownloadRecords(url).size();
				getPendingMap(MoreAppActivity.this).put(url, count);
			}
			notifyDataSetChanged();
		}

		public void setStartPosition(int startPosition) {
			this.startPosition = startPosition;
		}

		public void setVisibleRange(int visibleStart, int visibleCount) {
			this.visibleStart = visibleStart;
			this.visibleCount = visibleCount;
		}

		/**
		 * Acts only when startPosition is 0; the URL's last rendered position becomes a child
		 * index by subtracting visibleStart. With visibleStart 3 and visibleCount 5, position 5
		 * maps to child 2, and rows outside 3 to 7 are skipped until getView reads progressMap
		 * again.
		 */
		public void updateProgress(String url, int progress) {
			if (startPosition == 0) {
				Integer position = (Integer) positions.get(url);
				if (position >= visibleStart && position < (visibleStart + visibleCount)) {
					AppViewHolder holder = (AppViewHolder) listView.getChildAt(position - visibleStart).getTag();
					holder.downloadButton.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
					// At 100% the row switches to the install button.
					if (progress == 100) {
						holder.installButton.setText("安装");
						holder.installButton.setVisibility(View.VISIBLE);
						holder.downloadButton.setVisibility(View.GONE);
						holder.pauseButton.setVisibility(View.GONE);
					}
				}
			}

		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the AppInfo.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AppViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.moreapps, null);
				viewHolder = new AppViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
				viewHolder.descView = (TextView) convertView.findViewById(R.id.miaoshu);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.ico);
				viewHolder.installButton = (Button) convertView.findViewById(R.id.install);
				viewHolder.downloadButton = (Button) convertView.findViewById(R.id.doDown);
				viewHolder.pauseButton = (ImageButton) convertView.findViewById(R.id.pause);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AppViewHolder) convertView.getTag();
			}
			// Holders are keyed by position, and positions maps each URL to the row that last
			// rendered it, which updateProgress relies on.
			holders.put(position, viewHolder);
			AppInfo appInfo = (AppInfo) apps.get(position);
			positions.put(appInfo.downloadUrl, position);
			viewHolder.nameView.setText(appInfo.name);
			viewHolder.descView.setText(appInfo.description);
			ImageLoader.display(appInfo.imageUrl, viewHolder.icon, 0);
			// Built the same way as the path in StartDownloadTask, so the existence check finds
			// finished downloads.
			File tempFile = new File(new StringBuilder(downloadDir).append("/").append(appInfo.name).append(".apk").toString());
			if (!getProgressMap(MoreAppActivity.this).containsKey(appInfo.downloadUrl)) {
				getProgressMap(MoreAppActivity.this).put(appInfo.downloadUrl, 0);
			}
			downloadCount = (Integer) getPendingMap(MoreAppActivity.this).get(appInfo.downloadUrl);
			// A file on disk with a count of zero or less shows install; a positive count shows
			// the percentage while downloading, or the pause button otherwise; anything else shows
			// download. For example, a file present with count 2 and downloading false shows only
			// the pause button.
			if (tempFile.exists() && downloadCount <= 0) {
				viewHolder.installButton.setText("安装");
				viewHolder.installButton.setVisibility(View.VISIBLE);
				viewHolder.downloadButton.setVisibility(View.GONE);
				viewHolder.pauseButton.setVisibility(View.GONE);
			} else if (downloadCount > 0) {
				if ((Boolean) downloading.get(appInfo.downloadUrl)) {
					viewHolder.installButton.setVisibility(View.GONE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					String progress = new StringBuilder(String.valueOf(getProgressMap(MoreAppActivity.this).get(appInfo.downloadUrl))).append("%").toString();
					viewHolder.downloadButton.setText(progress);
					viewHolder.pauseButton.setVisibility(View.GONE);
				} else {
					viewHolder.installButton.setVisibility(View.GONE);
					viewHolder.downloadButton.setVisibility(View.GONE);
					viewHolder.pauseButton.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.installButton.setText("下载");
				viewHolder.installButton.setVisibility(View.VISIBLE);
				viewHolder.downloadButton.setVisibility(View.GONE);
				viewHolder.pauseButton.setVisibility(View.GONE);
			}
			// Listeners are rebuilt on every bind, so recycled rows act on the current app and
			// position.
			viewHolder.installButton.setOnClickListener(new InstallClickListener(this, appInfo, tempFile, position));
			viewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, position, appInfo));
			viewHolder.pauseButton.setOnClickListener(new PauseClickListener(this, appInfo, position));

			return convertView;
		}

		private MoreAppActivity outerActivity() {
			return MoreAppActivity.this;
		}

		public final class AppViewHolder {
			ImageView icon;
			TextView nameView;
			TextView descView;
			public Button installButton;
			public Button downloadButton;
			public ImageButton pauseButton;

			AppViewHolder() {
			}
		}
	}

	class ProgressHandler extends Handler {

		private ProgressHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Two kinds of message arrive here: one whose obj is a DownloadTask, which is started,
			// and one with what 1, which carries a percentage in arg1 and a URL in obj.
			if (msg.obj instanceof DownloadTask) {
				((DownloadTask) msg.obj).start();
			}
			if (msg.what == 1) {
				int progress = msg.arg1;
				String key = (String) msg.obj;
				getProgressMap(MoreAppActivity.this).put(key, progress);
				getAdapter(MoreAppActivity.this).updateProgress(key, progress);
			}
		}
	}

	public class StartDownloadTask implements Runnable {
		private String appName;
		private String appUrl;

		public StartDownloadTask(String appName, String appUrl) {
			super();
			this.appName = appName;
			this.appUrl = appUrl;
		}

		@Override
		public void run() {
			// Reuses the stored task for this URL, or creates and stores one, then hands it to
			// handler4 to start.
			Message msg = new Message();
			DownloadTask task = (DownloadTask) getDownloadTasks(MoreAppActivity.this).get(appUrl);
			if (task == null) {
				String path = new StringBuilder(downloadDir).append("/").append(appName).append(".apk").toString();
				task = new DownloadTask(MoreAppActivity.this, appUrl, path);
				task.setListener(MoreAppActivity.this);
				getDownloadTasks(MoreAppActivity.this).put(appUrl, task);
			}
			msg.obj = task;
			handler4.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Iterator iter = downloadTasks.entrySet().iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			DownloadTask task = (DownloadTask) element.getValue();
			task.cancel();
		}
	}

	@Override
	public void onProgress(int progress, int max, String url) {
		// Integer percentage: progress 512 of max 2048 gives 25.
		int p = progress * 100 / max;
		// Clearing the pending count at 100% lets getView show install once the file exists.
		if (getPendingMap(MoreAppActivity.this).containsKey(url) && p == 100) {
			getPendingMap(MoreAppActivity.this).put(url, 0);
		}
		// Repeated values are dropped; 25 reported twice sends a single message.
		if (lastProgress != p) {
			lastProgress = p;
			// Sending through handler4 moves the row update onto the handler's thread.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = lastProgress;
			msg.obj = url;
			handler4.sendMessage(msg);
		}
	}

	public static void installApk(MoreAppActivity activity, File file) {
		activity.openApk(file);
	}

	/**
	 * 安装
	 */
	private void openApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

}
