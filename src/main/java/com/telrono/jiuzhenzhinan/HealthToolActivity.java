/*
 * Grid of health tools loaded from "apptoolv3.axd". onCreate registers this activity as callback
 * and sends the request. The first onResult registers a broadcast receiver, sets the load state
 * and parses the JSON "datas" array into ToolInfo items, handing their package names to
 * XApplication. Download broadcasts arrive at onDownloadUpdate, which updates the adapter's
 * progress and the tool state kept by XApplication. onDestroy unregisters the receiver, and
 * onResume refreshes the adapter once tools exist.
 */
package com.telrono.jiuzhenzhinan;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.broadcast.HealthToolBroadcast;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alrinor.library.net.LoadState;
import unnamed.Analytics;
import unnamed.ToolAdapter;
import unnamed.ApiResponse;
import unnamed.ToolInfo;

public class HealthToolActivity extends BaseNavActivity implements
		AdapterView.OnItemClickListener, RKModelessLoadLayout.OnRetryListener, BaseActivity.ResultCallback,
		HealthToolBroadcast.Listener,ToolAdapter.Listener {

	private RKModelessLoadLayout loadLayout;
	/**
	 * Passed as the third argument to every loadLayout.setState call.
	 */
	private boolean isLoading = false;
	private GridView gridView;
	/**
	 * The ToolInfo list shared with toolAdapter; parseTools appends to it.
	 */
	private ArrayList tools;
	private ToolAdapter toolAdapter;
	private HealthToolBroadcast receiver;
	/**
	 * Package names appended in the same order as tools.
	 */
	private ArrayList packageNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback = this;
		packageNames=new ArrayList();
		loadTools();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("HealthToolActivity");
		Analytics.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after the first response has arrived.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("HealthToolActivity");
		Analytics.onResume(this);
		// The adapter is refreshed on return only once tools have been parsed.
		if (tools != null && tools.size() > 0) {
			toolAdapter.refresh();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_healhtool;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("健康工具");
	}

	@Override
	protected void initViews() {
		tools = new ArrayList();
		toolAdapter = new ToolAdapter(this, tools);
		toolAdapter.setListener(this);
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		loadLayout.setListener(this);
		// The loading state stays on screen until onResult replaces it.
		loadLayout.setState(LoadState.LOADING, null, isLoading);
		gridView.setAdapter(toolAdapter);
	}

	/**
	 * 加载数据
	 */
	private void loadTools() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "list");
		// Request code 1 is the only code onResult handles.
		requestWithCode("apptoolv3.axd", params, 1);
	}

	/**
	 * 解析数据
	 * 
	 * @param respStr
	 */
	private void parseTools(String respStr) {
		try {
			JSONObject jsonObject = new JSONObject(respStr);
			// Any missing key throws JSONException, which shows the fail state; items added before
			// the failing one stay in tools.
			JSONArray jsonArray = jsonObject.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				ToolInfo toolInfo = new ToolInfo();
				toolInfo.setId(jsonObject2.getInt("id"));
				toolInfo.setName(jsonObject2.getString("name"));
				toolInfo.setDownloadUrl(jsonObject2.getString("downloadurl"));
				toolInfo.setImgUrl(jsonObject2.getString("imgurl"));
				toolInfo.setPackageName(jsonObject2.getString("baoname"));
				toolInfo.setClassName(jsonObject2.getString("classname"));
				toolInfo.setVersion(jsonObject2.getInt("version"));
				toolInfo.setContent(jsonObject2.getString("content"));
				tools.add(toolInfo);
				packageNames.add(jsonObject2.getString("baoname"));
			}
			// The whole accumulated package list is passed after each successful parse.
			XApplication.getInstance().initPackageList(packageNames);
			toolAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e="+e.toString());
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", isLoading);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.toolAdapter.handleClick(position);
	}

	@Override
	public void onResult(ApiResponse response) {
		// The receiver is registered lazily on the first response, whatever its code.
		if (receiver == null) {
			receiver = new HealthToolBroadcast();
			receiver.setListener(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.telrono.jiuzhenzhinan.broadcast.HealthToolBroadcast.ACTION");
			registerReceiver(receiver, filter);
		}
		String datas = response.getData();
		if (response.getCode() == 1) {
			// The state comes from the response first, then an empty body overrides it with
			// NODATA.
			loadLayout.setState(response.getState(), response.getMessage(), isLoading);
			if (datas != null && !"".equals(datas)) {
				parseTools(datas);
			} else {
				loadLayout.setState(LoadState.NODATA, "暂无数据", isLoading);
			}
		}
	}

	@Override
	public void onStateChanged() {

	}

	@Override
	public void onRetry() {
		// Retry sends the same list request again.
		loadTools();
		isLoading = false;
	}

	@Override
	public void onDownloadUpdate(int position, int progress, int status) {
		if (toolAdapter != null) {
			// position indexes both the adapter and tools, and the status is recorded under that
			// tool's package name.
			toolAdapter.updateProgress(position, progress);
			XApplication.getInstance().updateToolState(
					((ToolInfo) tools.get(position)).getPackageName(),
					status);
		}
	}
}
