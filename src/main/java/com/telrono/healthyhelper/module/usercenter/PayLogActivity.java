/*
 * Shows the user's payment history, with date, points and money per entry, as a single list with
 * no paging. onCreate reads the shared profile, builds the adapter, wires the list, then requests
 * the history for the profile's username; the error layout's reload repeats that request. onResult
 * URL-decodes a successful reply, parses its datas array into rows and then marks the layout
 * SUCCESS, while a failed request or any decoding or parsing error shows LOAD_FAIL.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.usercenter.adapter.TextListAdapter;
import com.telrono.healthyhelper.module.usercenter.model.Region;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayLogActivity extends SwipeStatsActivity implements
		View.OnClickListener, OnReloadListener {
	private RKLoadLayout loadLayout;
	private TextListAdapter adapter;
	private UserProfile userInfo;

	/**
	 * Each datas entry becomes a Region whose province, city and district hold createdate, point
	 * and money; getString also accepts numeric values and returns their text.
	 */
	private void parseHistory(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		JSONArray datas = object.getJSONArray("datas");

		// An empty array asks the layout for NODATA and leaves the adapter's items unchanged.
		if (datas.length() > 0) {
			ArrayList<Region> items = new ArrayList<Region>();

			for (int i = 0; i < datas.length(); i++) {
				JSONObject record = datas.getJSONObject(i);
				Region region = new Region();
				region.setProvince(record.getString("createdate"));
				region.setCity(record.getString("point"));
				region.setDistrict(record.getString("money"));
				items.add(region);
			}

			adapter.setItems(items);
		} else {
			loadLayout.showState(LoadState.NODATA);
		}
	}

	private void initData() {
		userInfo = ((HHApplication) getApplication()).getUserProfile();
		adapter = new TextListAdapter(this);
	}

	private void initViews() {
		Button btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		btnLeft.setText(R.string.back_my);

		loadLayout = (RKLoadLayout) findViewById(R.id.payLogLoadLayout);
		loadLayout.setListener(this);

		ListView listView = (ListView) findViewById(R.id.payLogListView);
		listView.setAdapter(adapter);
	}

	private void loadHistory() {
		// No page number is sent, so the whole history arrives in one reply.
		loadLayout.showState(LoadState.LOADING);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "appchongzhi");
		params.put("type", "history");
		params.put("name", userInfo.getUsername());

		request(params);
	}

	@Override
	public void onReload() {
		// Reload repeats the same single history request.
		loadHistory();
	}

	@Override
	public void onResult(Result result) {
		// A missing key, a wrong value type or a malformed escape throws inside the try and ends
		// in LOAD_FAIL.
		if (result.getState() == LoadState.SUCCESS) {
			try {
				String json = URLDecoder.decode(result.getMessage(), "UTF-8");
				parseHistory(json);
				loadLayout.showState(LoadState.SUCCESS);
			} catch (Exception e) {
				e.printStackTrace();
				loadLayout.showState(LoadState.LOAD_FAIL);
			}
		} else {
			loadLayout.showState(LoadState.LOAD_FAIL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paylog);
		initData();
		initViews();
		loadHistory();
	}
}
