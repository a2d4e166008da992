/*
 * Shows a grid of clinics fetched from the "AppAskV4.axd" endpoint and opens a detail screen for
 * the one tapped. initData wires the grid and the load layout, then calls loadClinicList, which
 * sends the request. The reply arrives in onResult, which either shows an empty state or hands the
 * JSON to parseItems. parseItems fills the shared items list and binds it to the grid, so
 * onItemClick can look up entries by position.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.GridSrcollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiResponse;
import unnamed.ClinicAdapter;
import unnamed.ClinicItem;
import unnamed.Disease;
import com.alrinor.library.net.LoadState;

public class MFTWActivity extends BaseNavActivity implements
		RKModelessLoadLayout.OnRetryListener, BaseActivity.ResultCallback, GridSrcollView.OnItemClickListener {
	private RKModelessLoadLayout loadLayout;
	private GridSrcollView gridView;
	private ClinicAdapter adapter;
	private ArrayList<ClinicItem> items;

	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this activity in the inherited callback field, since it implements
		// BaseActivity.ResultCallback.
		callback = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("JBBKActivity");
		Analytics.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("JBBKActivity");
		Analytics.onPause(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_mftw;
	}

	@Override
	protected void setTitleStyle(TextView tv) {
		tv.setText("免费提问");
	}

	@Override
	protected void initViews() {
		// The list must exist before initData starts loading, because parseItems appends to it.
		items = new ArrayList<ClinicItem>();
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		gridView = (GridSrcollView) findViewById(R.id.mftw_gridView);
		gridView.setDividerHeight(40);
		gridView.setMarginTopHeight(25);
		gridView.setOnItemClickListener(this);
		loadLayout.setListener(this);
		loadClinicList();
	}

	private void loadClinicList() {
		loadLayout.setState(LoadState.LOADING, null, loading);
		Map<String, String> params = new HashMap<String, String>();

		params.put("type", "clinic");
		// The reply comes back through onResult, not as a return value.
		request("AppAskV4.axd", params);
	}

	@Override
	public void onResult(ApiResponse response) {
		String responseData = response.getData();
		// The response state is applied first and then overwritten when there is no data.
		loadLayout.setState(response.getState(), response.getMessage(), loading);
		// A null or "" payload shows "暂无数据" and skips parsing.
		if (responseData == null || "".equals(responseData)) {
			loadLayout.setState(LoadState.NODATA, "暂无数据", loading);
		} else {
			parseItems(responseData);
		}

	}

	private void parseItems(String responseData) {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			// Each entry needs "id", "name" and "imgurl". A missing key throws into the catch
			// after earlier entries were already added, and no adapter is set.
			JSONArray jsonArray = jsonObj.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ClinicItem clinicItem = new ClinicItem();
				clinicItem.setId(object.getInt("id"));
				clinicItem.setName(object.getString("name"));
				clinicItem.setImgUrl(object.getString("imgurl"));
				items.add(clinicItem);
			}
			// The adapter is rebuilt over the whole list on every successful parse.
			adapter = new ClinicAdapter(this, items);
			gridView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e=" + e.toString());
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", loading);
		}

	}

	@Override
	public void onRetry() {
		loadClinicList();
		loading = false;
	}

	@Override
	public void goBack() {
		// A caller that passed "wdrw" (for example 3) just finishes. Without the extra the value
		// is -1, so HomeActivity is started instead.
		int wdrw = getIntent().getIntExtra("wdrw", -1);
		if(wdrw!=-1){
			finish();
		}else{
			Intent intent = new Intent();
			intent.setClass(MFTWActivity.this,HomeActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent();
		Disease disease = new Disease();
		// The position matches items because the adapter was built from this same list.
		ClinicItem clinicItem = items.get(position);
		intent.setClass(this, MFTWKSSXDetailActivity.class);
		disease.setId(clinicItem.getId());
		disease.setName(clinicItem.getName());
		// The detail screen receives only the clinic's id and name, wrapped in a Disease.
		intent.putExtra("disease",disease);
		startActivity(intent);
	}


}
