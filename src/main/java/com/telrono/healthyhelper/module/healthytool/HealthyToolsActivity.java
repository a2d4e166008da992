/*
 * Screen that lists downloadable companion apps and drives each one through download, install and
 * launch. onCreate builds the adapter, wires the views, registers a package add/remove receiver
 * and requests the list with tag 1; onResult parses the reply into ToolItems, each owning a
 * DownloadTask whose task id is its position. Each item carries an integer state (1 download, 2
 * open, 3 install, 4 resume, 5 pause). Taps act on that state, and download callbacks, the
 * receiver and updateToolStates rewrite it before refreshing the adapter. Installing a listed app
 * requests a point award with tag 2.
 */
package com.telrono.healthyhelper.module.healthytool;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.DeviceInfo;
import com.alrinor.library.util.download.DownloadListener;
import com.alrinor.library.util.download.DownloadTask;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.healthytool.adapter.ToolListAdapter;
import com.telrono.healthyhelper.module.healthytool.model.ToolItem;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.PointToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthyToolsActivity extends SwipeStatsActivity implements
		View.OnClickListener, OnReloadListener, AdapterView.OnItemClickListener, DownloadListener {

	/**
	 * Built with this activity so it can update tools and the adapter directly; registered in
	 * initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new PackageReceiver(this);
	private RKLoadLayout loadLayout;
	/**
	 * Package-private so PackageReceiver can read the items and refresh the list.
	 */
	ToolListAdapter adapter;
	ArrayList tools;
	/**
	 * Last progress value shown, shared by all downloads; onProgress uses it to throttle
	 * refreshes.
	 */
	private int lastProgress;

	private void initAdapter() {
		adapter = new ToolListAdapter(this);
		tools = new ArrayList();
	}

	private void initViews() {
		Button backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setText(2131165390);
		loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
		loadLayout.setListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		registerPackageReceiver();
	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	/**
	 * The server action is chosen by the m and type params; tag 1 routes the reply to the list
	 * branch of onResult.
	 */
	@SuppressWarnings("unchecked")
	private void loadToolList() {
		loadLayout.showState(LoadState.LOADING);
		HashMap params = new HashMap();
		params.put("m", "apptoolv3");
		params.put("type", "list");
		request(params, 1);
	}

	private void parseToolList(String jsonData) throws JSONException {
		JSONObject jobj = new JSONObject(jsonData);
		JSONArray jarr = jobj.getJSONArray("datas");
		// An empty datas array shows the no-data state and leaves tools unchanged.
		if (jarr.length() == 0) {
			loadLayout.showState(LoadState.NODATA);
			return;
		}
		for (int i = 0; i < jarr.length(); i++) {
			JSONObject toolJson = jarr.getJSONObject(i);
			ToolItem item = new ToolItem();
			item.setId(toolJson.getInt("id"));
			item.setName(toolJson.getString("name"));
			item.setAddress(toolJson.getString("downloadurl"));
			item.setImageUrl(toolJson.getString("imgurl"));
			// The baoname field lands in summary, which is used elsewhere as the package name for
			// install checks and launching.
			item.setSummary(toolJson.getString("baoname"));
			item.setRating(toolJson.getString("classname"));
			item.setCount(toolJson.getInt("version"));
			item.setLevel(toolJson.getString("content"));
			DownloadTask listener = new DownloadTask(this, item.getAddress());
			// The task id comes back as the tag in every download callback, where it indexes
			// tools, so it must equal the item's position.
			listener.setTaskId(i);
			listener.setListener(this);
			item.setListener(listener);
			tools.add(item);
		}
		updateToolStates();
		adapter.updateItems(tools);
	}

	// 状态: 1 下载, 2 打开, 3 安装, 4 继续, 5 暂停
	private void updateToolStates() {
		// Checks run in priority order: an installed package wins, then a finished file, then a
		// running download (which also copies its progress), then a resumable one. Example: an app
		// that is not installed but has a complete file gets 3 even if its task could also resume.
		for (Object obj : tools) {
			ToolItem item = (ToolItem) obj;
			if (DeviceInfo.isAppInstalled(this, item.getSummary())) {
				item.setState(2);
			} else {
				if (item.getListener().isCompleted()) {
					item.setState(3);
				} else {
					if (item.getListener().isRunning()) {
						item.setState(5);
						item.setProgress(item.getListener().getProgress());
					} else {
						if (item.getListener().canResume()) {
							item.setState(4);
						} else {
							item.setState(1);
						}
					}
				}
			}
		}
	}

	/**
	 * Only logged-in users trigger a request; tag 2, like any tag other than 1, is handled as a
	 * point response in onResult.
	 */
	@SuppressWarnings("unchecked")
	final void awardPointsForTool() {
		HHApplication app = (HHApplication) getApplication();
		if (app.isLoggedIn()) {
			String username = app.getUserProfile().getUsername();
			HashMap params = new HashMap();
			params.put("m", "appuserv3");
			params.put("type", "tool");
			params.put("point", "5");
			params.put("name", username);
			request(params, 2);
		}
	}

	private void launchApp(String packageName) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		// A package with no launch intent is ignored without feedback.
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void installApk(ToolItem item) {
		File file = item.getListener().getFile();
		// If the downloaded file is gone, the item falls back to state 1 so the next tap downloads
		// again.
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			ToastHelper.show("文件不存在,请重新下载");
			item.setState(1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReload() {
		// 重新加载数据
		loadToolList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903074);
		initAdapter();
		initViews();
		loadToolList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		if (tools != null) {
			for (Object toolObj : tools) {
				ToolItem item = (ToolItem) toolObj;
				DownloadTask task = item.getListener();
				if (task != null) {
					task.setListener(null);
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * Start and resume leave the state change to the onStart callback; pause sets 4 here because
	 * onPause2 does nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		ToolItem item = (ToolItem) ((Adapter) arg0.getAdapter()).getItem(arg2);
		switch (item.getState()) {
		case 1:
			item.getListener().start();
			break;
		case 5:
			item.getListener().pause();
			item.setState(4);
			adapter.notifyDataSetChanged();
			break;
		case 4:
			item.getListener().resume();
			break;
		case 3:
			installApk(item);
			break;
		case 2:
			launchApp(item.getSummary());
			break;
		}
	}

	@Override
	public void onStart(int tag, String address, int progress) {
		((ToolItem) tools.get(tag)).setState(5);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onComplete(int tag, String address, String localPath) {
		((ToolItem) tools.get(tag)).setState(3);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause2(int tag, String address, int progress) {
	}

	@Override
	public void onResume2(int tag, String address, int progress) {
	}

	@Override
	public void onProgress(int tag, String address, int progress) {
		// Refreshes only on jumps of more than 5 or while nothing has been shown yet. Example:
		// after 10 is shown, a report of 14 is skipped and 16 is shown.
		if (progress - lastProgress > 5 || lastProgress == 0) {
			ToolItem item = (ToolItem) tools.get(tag);
			item.setProgress(progress);
			adapter.notifyDataSetChanged();
			lastProgress = progress;
		}
	}

	/**
	 * State 4 lets the next tap resume the failed download.
	 */
	@Override
	public void onError(int tag, String address, String msg) {
		ToolItem item = (ToolItem) tools.get(tag);
		item.setState(4);
		adapter.notifyDataSetChanged();
		ToastHelper.show(item.getName() + "下载失败");
	}

	/**
	 * Replies are URL-decoded as UTF-8 before JSON parsing; any decode or parse exception shows
	 * the load-fail state for the list, or the points-failure toast for an award.
	 */
	@Override
	public void onResult(Result result) {
		if (result.getTag() == 1) {// 加载列表
			if (result.getState() == LoadState.SUCCESS) {
				try {
					parseToolList(URLDecoder.decode(result.getMessage(),
							"UTF-8"));
					loadLayout.showState(LoadState.SUCCESS);
				} catch (Exception e) {
					loadLayout.showState(LoadState.LOAD_FAIL);
					e.printStackTrace();
				}
			} else {
				loadLayout.showState(LoadState.LOAD_FAIL);
			}
		} else {// 加积分
			if (result.getState() == LoadState.SUCCESS) {
				try {
					handlePointsResponse(URLDecoder.decode(result.getMessage(),
							"UTF-8"));
				} catch (Exception e) {
					ToastHelper.show("健康币获取失败");
					e.printStackTrace();
				}
			} else {
				ToastHelper.show("健康币获取失败");
			}
		}
	}

	private void handlePointsResponse(String jsonData) throws JSONException {
		JSONObject jobj = new JSONObject(jsonData);
		// Only status 1 counts: the awarded points are toasted and added to the cached profile, so
		// a profile of 100 with an award of 5 becomes 105.
		if (jobj.getInt("status") == 1) {
			int point = jobj.getInt("point");
			PointToast.show("+" + point);
			UserProfile profile = ((HHApplication) getApplication()).getUserProfile();
			profile.setPoint(profile.getPoint() + point);
		} else {
			ToastHelper.show("健康币获取失败");
		}
	}

}
