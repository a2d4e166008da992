/*
 * Shows the signed-in user's collected items as a paged, pull-to-refresh list fetched from the
 * server. onCreate builds the adapter and reads the shared profile, wires the list, then requests
 * page 1. Refresh and the error layout's reload reset pageIndex to 1, while load-more increments
 * it before each request. Every reply comes back through onResult, is URL-decoded and parsed; page
 * 1 replaces the adapter's items and later pages append. Tapping a row opens a hospital detail or
 * a guard detail screen, chosen by the entry's ishospital flag.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.healthyguard.GuardDetailActivity;
import com.telrono.healthyhelper.module.microhospital.HospitalDetailActivity;
import com.telrono.healthyhelper.module.microhospital.model.HospitalDetail;
import com.telrono.healthyhelper.module.usercenter.adapter.ContactAdapter;
import com.telrono.healthyhelper.module.usercenter.model.UserAccount;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 用户中心-我的收藏
 */
public class MyCollectActivity extends SwipeStatsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnReloadListener,
		RKXListViewListener {
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private ContactAdapter adapter;
	private UserProfile userInfo;

	/**
	 * Becomes true once page 1 returns at least one entry and is never reset here; every showState
	 * call is given it.
	 */
	private boolean firstPageLoaded;
	/**
	 * 1-based page number sent as pageindex and compared against the reply's totalpage.
	 */
	private int pageIndex = 1;

	/**
	 * A missing key or wrong value type makes the org.json getters throw JSONException, which
	 * onResult turns into LOAD_FAIL.
	 */
	private void parseResponse(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		int totalPage = object.getInt("totalpage");

		// Load-more stays enabled only while pages remain: with totalpage 3, page 2 enables it and
		// page 3 disables it; a totalpage of 0 also disables it.
		if (pageIndex < totalPage)
			listView.setPullLoadEnable(true);
		else
			listView.setPullLoadEnable(false);

		JSONArray array = object.getJSONArray("datas");

		// An empty datas array leaves the adapter untouched and shows NODATA with the placeholder
		// text, on page 1 or any later page.
		if (array.length() > 0) {
			ArrayList<UserAccount> items = new ArrayList<UserAccount>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				UserAccount ua = new UserAccount();
				// UserAccount fields carry the entry as they stand: remember holds ishospital ==
				// 1, status the id, token imgurl, icon hospital, email title and phone department;
				// onItemClick reads remember, status and name back.
				ua.setRemember(item.getInt("ishospital") == 1);

				ua.setStatus(item.getInt("id"));
				ua.setToken(item.getString("imgurl"));
				ua.setName(item.getString("name"));
				ua.setIcon(item.getString("hospital"));
				ua.setEmail(item.getString("title"));
				ua.setPhone(item.getString("department"));
				items.add(ua);
			}

			// Page 1 replaces the list so a refresh drops the old rows; later pages are appended.
			if (pageIndex == 1) {
				firstPageLoaded = true;
				adapter.setItems(items);
			} else
				adapter.addItems(items);
		} else
			loadLayout.showState(LoadState.NODATA, "暂无数据", firstPageLoaded);
	}

	private void initData() {
		adapter = new ContactAdapter(this);
		userInfo = ((HHApplication) getApplication()).getUserProfile();
	}

	private void initViews() {
		Button btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		btnLeft.setText(R.string.back);

		loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
		loadLayout.setListener(this);

		listView = (RKXListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRKXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Shows LOADING and requests the current pageIndex for the profile's username; the reply
	 * arrives in onResult.
	 */
	private void loadPage() {
		loadLayout.showState(com.alrinor.library.net.LoadState.LOADING,
				firstPageLoaded);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "appuserv4");
		params.put("type", "shoucang");
		params.put("name", userInfo.getUsername());
		params.put("pageindex", String.valueOf(pageIndex));
		request(params);
	}

	@Override
	public void onReload() {
		// Reloading from the error layout restarts from page 1.
		onRefresh();
	}

	@Override
	public void onResult(Result result) {
		// The request's own state is shown first; a decoding or parsing failure below overrides it
		// with LOAD_FAIL.
		loadLayout.showState(result.getState(), firstPageLoaded);

		if (result.getState() == com.alrinor.library.net.LoadState.SUCCESS) {
			try {
				// URLDecoder turns %-escapes and '+' back into text; malformed escapes throw
				// IllegalArgumentException, caught below with JSONException.
				String decode = URLDecoder.decode(result.getMessage(),
						"UTF-8");
				parseResponse(decode);
			} catch (Exception e) {
				e.printStackTrace();
				loadLayout.showState(com.alrinor.library.net.LoadState.LOAD_FAIL,
						firstPageLoaded);
			}

			// Ends the refresh or load-more indicator once a successful reply has been handled.
			listView.stopLoad();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadPage();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadPage();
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
		setContentView(R.layout.activity_mycollect);
		initData();
		initViews();
		loadPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserAccount ua = (UserAccount) ((Adapter) parent.getAdapter())
				.getItem(position);
		int status = ua.getStatus();

		Intent intent = new Intent();

		// remember carries the ishospital flag and status the collected item's id, so the same id
		// goes to either screen under a different extra key.
		if (ua.getRemember()) {
			HospitalDetail hospital = new HospitalDetail();
			hospital.setId(status);
			hospital.setTitle(ua.getName());
			intent.setClass(MyCollectActivity.this,
					HospitalDetailActivity.class);
			intent.putExtra("hospital", hospital);
		} else {
			PagedRecord record = new PagedRecord();
			record.setId(status);
			record.setName(ua.getName());
			intent.setClass(MyCollectActivity.this, GuardDetailActivity.class);
			intent.putExtra("healthyGuard", record);
		}

		startActivity(intent);
	}
}
