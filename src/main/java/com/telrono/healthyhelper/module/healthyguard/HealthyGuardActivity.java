/*
 * Shows a list of doctors in one of two modes: a paged market list (mode 0) and the user's own
 * hired list (mode 1). The right-hand title button switches between them. onCreate picks an
 * adapter for the mode, binds the views and calls requestList. handleResponse then parses the JSON
 * reply into DoctorScores rows in items and pushes them into currentAdapter. The mode, pageIndex,
 * totalPages and loaded fields are shared by every path: tab switches, load-more, retries from the
 * load layout, and results returned from the detail, chat and login screens.
 */
package com.telrono.healthyhelper.module.healthyguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.LoadLayoutListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.healthyguard.adapter.HealthyGuardAdapter;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.UserInfoCallback;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;
import com.telrono.healthyhelper.widgets.OnConfirmListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康保镖列表：保镖市场与我的保镖
 */
public class HealthyGuardActivity extends SwipeStatsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadLayoutListener, RKXListViewListener, UserInfoCallback, OnConfirmListener {

	private Button backButton;
	private Button switchButton;
	
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	
	/**
	 * Each tab keeps its own adapter, created on first use and reused afterwards. currentAdapter
	 * is the one attached to the list and the one handleResponse fills.
	 */
	private HealthyGuardAdapter plainAdapter;
	private HealthyGuardAdapter consultAdapter;
	private HealthyGuardAdapter currentAdapter;
	/**
	 * Holds only the rows of the latest response, because handleResponse clears it first.
	 * ItemButtonClickListener reads it by row position, which matches the adapter's rows in mode 1
	 * because that mode always replaces them.
	 */
	ArrayList items;
	
	private AnimatedPopupWindow loginDialog;
	
	private View rootView;
	/** 页码 */
	private int pageIndex = 1;
	/** 总页数 */
	private int totalPages = 1;
	/** 用于区分第一次加载与后续加载 */
	private boolean loaded = false;
	/**0 保镖市场，1 我的保镖*/
	private int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = View.inflate(this, R.layout.activity_list, null);
		setContentView(rootView);

		// initData must run first because it sets currentAdapter, which initViews attaches to the
		// list. initViews must come before updateTabTitles because it looks up the two buttons
		// that method writes to.
		initData();
		initViews();
		updateTabTitles();

		requestList();
	}
	
	private void initData() {
		items = new ArrayList();
		updateAdapter();
		((HHApplication) getApplication()).addUserInfoCallback((UserInfoCallback) this);
	}
	
	/**
	 * Points currentAdapter at the adapter for the current mode, creating it on first need.
	 * Callers must still call listView.setAdapter for the switch to show on screen.
	 */
	private void updateAdapter() {
		currentAdapter = null;
		if (mode == 1) {
			if (consultAdapter == null) {
				consultAdapter = new HealthyGuardAdapter(this, mode);
				// Only the mode 1 adapter gets the button listener, since only its rows have the
				// three buttons. The adapter wires buttons only while inflating a row, so the
				// listener must be set before the first getView.
				consultAdapter.setListener(itemClickListener);
			}
			currentAdapter = consultAdapter;
		} else {
			if (plainAdapter == null) {
				plainAdapter = new HealthyGuardAdapter(this, mode);
			}
			currentAdapter = plainAdapter;
		}
	}
	
	private void updateTabTitles() {
		switch (mode) {
		case 0:
			backButton.setText(R.string.title_healthy_guard);
			switchButton.setText("我的保镖");
			break;
		case 1:
			backButton.setText("我的健康保镖");
			switchButton.setText("保镖市场");
			break;
		default:
			break;
		}
	}

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.btnBack);
		switchButton = (Button) this.findViewById(R.id.btnRight);
		backButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		
		loadLayout = (RKLoadLayout) this.findViewById(R.id.qa_loadlayout);
		loadLayout.setListener(this);
		// loaded is still false here, which marks this as the first load.
		loadLayout.showState(LoadState.LOADING, null, loaded);
		
		listView = (RKXListView) this.findViewById(R.id.qa_table_listview);
		listView.setOnItemClickListener(this);
		// Load-more starts off and is turned on by handleResponse only when the server reports
		// more pages than pageIndex.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setFocusable(true);
		listView.setAdapter(currentAdapter);
	}
	
	private void requestList() {
		loadLayout.showState(LoadState.LOADING, null, loaded);
		// name stays null when nobody is logged in, and it is still put into the params.
		String userName = null;
		String appstack = "appstackv5";
		HHApplication application = (HHApplication) getApplication();
		if (application.isLoggedIn()) {
			UserProfile profile = application.getUserProfile();
			userName = profile.getUsername();
		}
		HashMap params = new HashMap();
		params.put("name", userName);
		params.put("m", appstack);
		// 120 requests the market list and 121 the user's list. onResult does not look at the
		// code, so parsing follows the mode field instead.
		int requestCode = 120;
		if (mode == 0) {
			// Only the market list is paged; the user's list is requested without a page index.
			params.put("pageindex", String.valueOf(pageIndex));
			params.put("type", "jiankangbaobiao");
		} else if (mode == 1) {
			params.put("type", "myaskdoctor");
			requestCode = 121;
		}
		request(params, requestCode);
	}
	
	/**
	 * Initialised during construction, before onCreate, so it is never null when updateAdapter
	 * hands it to the mode 1 adapter.
	 */
	private ItemButtonClickListener itemClickListener = new ItemButtonClickListener(this);
	
	private void showLoginDialog() {
		// The dialog is built once, anchored to rootView, and reports its confirm to onConfirm.
		if (loginDialog == null) {
			loginDialog = new AnimatedPopupWindow(this, rootView);
			loginDialog.setListener(this);
		}
		loginDialog.show();
	}
	
	private void reload() {
		// Clearing loaded makes the load layout treat the next request as a first load. Callers
		// set pageIndex themselves before calling.
		loaded = false;
		requestList();
	}
   
	@Override
	public void onRefresh() {
		pageIndex = 1;
		reload();
	}

	@Override
	public void onResult(Result result) {
		try {
			LoadState state = result.getState();
			// The result state is shown before parsing; handleResponse may then replace it with a
			// fail, no-data or success state depending on the JSON.
			loadLayout.showState(state, loaded);
			if (state == LoadState.SUCCESS) {
				String content = result.getMessage();
				// The body is URL-decoded as UTF-8 before parsing. A decoding error or any other
				// exception in this block ends in LOAD_FAIL.
				content = URLDecoder.decode(content, "UTF-8");
				handleResponse(content);
			} else {
				loadLayout.showState(state, loaded);
			}
			// Ends the list's loading indicator after both success and failure, but it is skipped
			// when an exception is thrown above.
			listView.stopLoad();
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, loaded);
		}
	}
   
	private void handleResponse(String result) {
		// After clearing, items holds only this page. The adapters copy rows into their own lists,
		// so earlier mode 0 pages already shown are kept.
		items.clear();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			// A status below 0 is an error and 0 means no rows; each is shown with the server's
			// msg. Only a positive status carries datas.
			if (status < 0) {
				loadLayout.showState(LoadState.LOAD_FAIL, jsonObject.getString("msg"), loaded);
			} else if (status == 0) {// no data
				loadLayout.showState(LoadState.NODATA, jsonObject.getString("msg"), loaded);
			} else {
				JSONObject data = jsonObject.getJSONObject("datas");
				totalPages = data.getInt("totalpage");
				// With pageIndex 1 and totalpage 3, load-more is enabled; once pageIndex reaches
				// 3, it is turned off.
				if (pageIndex >= totalPages) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				JSONArray array = data.getJSONArray("list");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						DoctorScores counselingRoom = new DoctorScores();
						counselingRoom.setId(item.getInt("id"));
						counselingRoom.setName(item.getString("name"));
						counselingRoom.setCursor(item.getString("username"));
						counselingRoom.setHospital(item.getString("hospital"));
						counselingRoom.setDepartment(item.getString("department"));
						counselingRoom.setImgUrl(item.getString("imgurl"));
						counselingRoom.setGoodAt(item.getString("goodat"));
						counselingRoom.setTitle(item.getString("title"));
						
						// The two lists carry different fields: minute only in mode 1, and
						// hourpoint with score in mode 0. getInt throws JSONException if a field
						// is missing, so the mode must match the list that was requested.
						if (mode == 1) {
							counselingRoom.setMinute(item.getInt("minute"));
						} else {
							counselingRoom.setHourPoint(item.getInt("hourpoint"));
							counselingRoom.setScore(item.getInt("score"));
						}
						
						items.add(counselingRoom);
					}
					loadLayout.showState(LoadState.SUCCESS, null, loaded);
					// Mode 1 always replaces the rows. Mode 0 replaces them on page 1 and appends
					// later pages, so page 2 adds to what page 1 showed.
					if (mode == 1) {
						currentAdapter.setItems(items);
					} else if (mode == 0) {
						if (pageIndex == 1) {
							currentAdapter.setItems(items);
						} else {
							currentAdapter.addItems(items);
						}
					}
					// loaded becomes true only after rows were shown, so later requests count as
					// follow-up loads.
					loaded = true;
				} else {
					// An empty list shows no-data and leaves the adapter's rows unchanged.
					loadLayout.showState(LoadState.NODATA, "暂无数据", false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error also leaves the adapter untouched, though items may keep rows parsed
			// before the error.
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}
   
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 1 comes from the row buttons, from row taps in mode 1, and from the login
    	// started by onConfirm; code 0 from row taps in mode 0 is not handled. Result 0x70
    	// reselects the adapter for the current mode before reloading, while 0x76 only reloads.
    	if (requestCode == 1) {
        	if (resultCode == 0x70) {
				updateAdapter();
				listView.setAdapter(currentAdapter);
        		reload();
    		} else if (resultCode == 0x76) {
    			reload();
    		}
    	}
    }
   
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row is taken from the adapter the list reports and passed to the detail screen under
		// the extra healthyGuard.
		Adapter adapter = (Adapter) parent.getAdapter();
		DoctorScores counselingRoom = (DoctorScores) adapter.getItem(position);
		Intent intent = new Intent(this, GuardDetailActivity.class);
		intent.putExtra("healthyGuard", counselingRoom);
		// The mode doubles as the request code, so only taps made in mode 1 reach
		// onActivityResult's handling.
		startActivityForResult(intent, mode);
	}

	@Override
	public void onLoadMore() {
		// pageIndex rises on every call, but a request is sent only while it is within totalPages.
		// With totalPages 2, a second load-more leaves pageIndex at 3 and requests nothing.
		pageIndex++;
		if (pageIndex <= totalPages) {
			requestList();
		}
	}

	@Override
	public void onConfirm() {
		// mode is set to 1 before login starts, so the request code is 1 and a 0x70 result makes
		// onActivityResult pick the mode 1 adapter.
		loginDialog.hide();
		mode = 1;
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("pageid", 0x6F);
		startActivityForResult(intent, mode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			switch (mode) {
			case 0:
				// Entering the user's list needs a logged-in user; otherwise the confirm dialog is
				// shown and mode stays 0.
				HHApplication application = (HHApplication) getApplication();
				if (application.isLoggedIn()) {
					mode = 1;
					// updateAdapter runs before reload so that currentAdapter, which
					// handleResponse fills, is already the new tab's adapter.
					updateAdapter();
					reload();
					updateTabTitles();
					listView.setAdapter(currentAdapter);
				} else {
					showLoginDialog();
				}
				break;
			case 1:
				mode = 0;
				// pageIndex returns to 1 so the market response replaces the rows instead of
				// appending. This case falls through into default, which only breaks.
				pageIndex = 1;
				updateAdapter();
				reload();
				updateTabTitles();
				listView.setAdapter(currentAdapter);
			default:
				break;
			}
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**	当用户信息被修改时的回调*/
	
	@Override
	public void onInfoUpdated(UserProfile profile) {
		
	}

	/**	重新加载回调*/
	
	@Override
	public void onReload() {
		// A retry from the load layout restarts from the first page.
		pageIndex = 1;
		reload();
	}

	@Override
	public void onInfoLoaded(UserProfile profile) {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Unregisters the user info callback that initData registered with the application.
	 */
	@Override
	protected void onDestroy() {
		((HHApplication) getApplication()).removeUserInfoCallback(this);
		super.onDestroy();
	}
}
