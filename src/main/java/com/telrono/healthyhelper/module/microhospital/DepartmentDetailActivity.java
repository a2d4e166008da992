/*
 * Lists the hospitals of one department in pages of 10. The department and city come from the
 * launching intent; when the city is blank, loadPage asks LocationHelper for it and onCityChanged
 * repeats the load. Each successful response is URL-decoded and parsed into Hospital objects,
 * which replace the adapter's rows for page 1 and are appended for later pages. pageIndex,
 * pageCount and loaded are shared by the load, refresh, retry and result paths, and tapping a
 * hospital opens HospitalDetailActivity with it as the "hospital" extra.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.location.CityCallback;
import com.telrono.healthyhelper.location.LocationHelper;
import com.telrono.healthyhelper.model.Department;
import com.telrono.healthyhelper.module.microhospital.adapter.HospitalAdapter;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentDetailActivity extends SwipeStatsActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRetryListener, RKXListViewListener, CityCallback {
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private ArrayList hospitals;
	private HospitalAdapter adapter;
	private Button titleButton;
	private Department department;
	private String city;
	/**
	 * 1-based number of the page being requested or last loaded; lowered again when a later page
	 * fails.
	 */
	private int pageIndex = 1;
	private int pageCount = 1;
	/**
	 * False until a page has been shown; passed to the load layout with each state change.
	 */
	private boolean loaded = false;

	private void parseHospitals(String data) {
		// hospitals only holds the page being parsed, while the adapter keeps the rows from all
		// pages.
		hospitals.clear();
		try {
			JSONObject body = new JSONObject(data);
			int hospitalCount = body.getInt("totalcount");
			// Pages of 10, rounded up: 23 hospitals give 3 pages, 20 give 2, and 0 give 0.
			pageCount = hospitalCount % 10 == 0 ? hospitalCount / 10 : hospitalCount / 10 + 1;
			// Pull-to-load-more stays on only while pages remain after the current one.
			if (pageIndex < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}

			JSONArray json = body.getJSONArray("datas");
			// An empty datas array shows the no-data state and returns before the adapter is
			// touched.
			if (json.length() <= 0) {
				loadLayout.showState(LoadState.NODATA, loaded);
				return;
			}

			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				Hospital hospital = new Hospital();
				hospital.id = item.getInt("id");
				hospital.title = item.getString("name");
				hospital.imageUrl = item.getString("imgurl");
				hospital.count = item.getInt("score");
				hospital.rating = item.getString("rating");
				hospital.nature = item.getString("nature");
				hospital.open = item.getBoolean("enable");
				hospitals.add(hospital);
			}

			loadLayout.showState(LoadState.SUCCESS, null, loaded);
			if (pageIndex == 1) {
				adapter.setItems(hospitals);
			} else {
				adapter.addItems(hospitals);
			}
			loaded = true;
		} catch (JSONException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL);
		}

		listView.stopLoad();
	}

	private void initData() {
		adapter = new HospitalAdapter(this);
		hospitals = new ArrayList();

		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		department = (Department) intent.getSerializableExtra("department");
	}

	private void initViews() {
		titleButton = (Button) findViewById(R.id.title);
		titleButton.setText(String.valueOf(department.getName()));
		titleButton.setOnClickListener(this);

		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		loadLayout.setListener(this);

		listView = (RKXListView) findViewById(R.id.xlistview);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setRKXListViewListener(this);
		adapter = new HospitalAdapter(this);
		listView.setAdapter(adapter);
	}

	private void loadPage() {
		loadLayout.showState(LoadState.LOADING, null, loaded);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "apphospitalv5");
		params.put("id", String.valueOf(department.getId()));
		// Without a city no request is sent; onCityChanged calls loadPage again once a city is
		// known.
		if (StringUtils.isEmpty(city)) {
			LocationHelper locationHelper = new LocationHelper();
			locationHelper.setCityCallback(this);
			locationHelper.requestLocation();
			return;
		}
		params.put("region", city);
		params.put("pageindex", String.valueOf(pageIndex));
		// The page size must match the divisor of 10 used for pageCount in parseHospitals.
		params.put("pagesize", String.valueOf(10));
		params.put("type", "list");
		request(params);
	}

	@Override
	public void onRetry() {
		// Retry and refresh both restart from page 1 and clear loaded, so the first page replaces
		// the adapter's rows.
		pageIndex = 1;
		loaded = false;
		loadPage();
	}

	@Override
	public void onResult(Result result) {
		if (result.getState() == LoadState.SUCCESS) {
			try {
				String data = URLDecoder.decode(result.getMessage(), "UTF-8");
				parseHospitals(data);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				loadLayout.showState(LoadState.LOAD_FAIL, loaded);
			}
		} else {
			// Undoing the increment from onLoadMore lets the next load-more request the same page
			// again.
			if (pageIndex > 1) {
				pageIndex--;
			}
			listView.stopLoad();
			loadLayout.showState(LoadState.LOAD_FAIL, loaded);
		}
	}

	@Override
	public void onCityChanged(String city) {
		this.city = city;
		if (StringUtils.isEmpty(city)) {
			loadLayout.showState(LoadState.LOAD_FAIL, loaded);
		} else {
			loadPage();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loaded = false;
		loadPage();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		// Past the last page no request is sent.
		if (pageIndex <= pageCount) {
			loadPage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitallist);

		initData();
		initViews();
		loadPage();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Hospital hospital = (Hospital) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = new Intent(this, HospitalDetailActivity.class);
		// HospitalDetailActivity reads this object back under the same "hospital" key.
		intent.putExtra("hospital", hospital);
		startActivity(intent);
	}
}
