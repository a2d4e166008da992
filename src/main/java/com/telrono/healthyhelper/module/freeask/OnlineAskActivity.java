/*
 * Lists the doctors that the expert service returns and that are also available on the user's XMPP
 * roster, and opens a chat when one is tapped. If the XMPP connection has no user yet, the
 * activity waits for onLoggedIn; otherwise it loads straight away. refreshIfNeeded takes the
 * roster and requests the whole expert list as one page. parseExpertList fills onlineList, and
 * refreshOnlineList filters it by presence into the adapter. While the activity lives,
 * FriendStatusReceiver keeps the adapter in step with login, logout and message broadcasts.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.Logger;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKLoadListener;
import com.alrinor.library.widgets.RKXListView;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.app.xmpp.LoginListener;
import com.telrono.healthyhelper.app.xmpp.XmppClient;
import com.telrono.healthyhelper.db.ChatDoctorDao;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.freeask.adapter.DoctorAdapter;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineAskActivity extends SwipeStatsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RKLoadListener, LoginListener {
	private XmppClient xmppHelper;
	private UserProfile user;
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private int pageIndex = 1;
	/**
	 * loaded and loading keep refreshIfNeeded from starting another fetch. loading is set before
	 * the request; refreshOnlineList clears it and sets loaded.
	 */
	private boolean loaded = false;
	private boolean loading = false;
	DoctorAdapter adapter;
	/**
	 * Bare ids of all roster entries, rebuilt by loadRosterNames.
	 */
	ArrayList rosterNames;
	/**
	 * Every expert parsed from the service, online or not, which FriendStatusReceiver searches by
	 * sender id. It is non-null only after initData's logged-in branch, and onDestroy relies on
	 * that.
	 */
	ArrayList onlineList;
	private ExecutorService executor;
	ChatDoctorDao dbHelper;
	Roster roster;
	/**
	 * Created with the activity but registered only on initData's logged-in branch.
	 */
	private BroadcastReceiver friendReceiver = new FriendStatusReceiver(this);
	String serviceName;

	/**
	 * Hands one parsed expert to an AskSaveTask on a cached thread pool, creating the doctor DAO
	 * and the pool on first use.
	 */
	private void fetchFriendDetail(PagedRecord friendProfile) {
		if (dbHelper == null) {
			dbHelper = ChatDoctorDao.getInstance(this);
		}
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.execute(new AskSaveTask(this, friendProfile));
	}

	/**
	 * A negative status shows failure with the server message, and zero shows the empty state with
	 * it. A positive status appends every listed expert to onlineList, queues each one for saving,
	 * then filters by roster presence. username becomes the record's cursor, the id matched
	 * against XMPP senders.
	 */
	private void parseExpertList(String json) throws JSONException {
		JSONObject responseObj = new JSONObject(json);
		int status = responseObj.getInt("status");
		if (status < 0) {
			loadLayout.showState(LoadState.LOAD_FAIL, responseObj.getString("msg"),
					loaded);
		} else if (status == 0) {
			loadLayout.showState(LoadState.NODATA, responseObj.getString("msg"), loaded);
		} else {
			JSONObject datasObj = responseObj.getJSONObject("datas");
			JSONArray listArray = datasObj.getJSONArray("list");
			if (listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					PagedRecord item = new PagedRecord();

					JSONObject jsonObj = listArray.getJSONObject(i);
					item.setId(jsonObj.getInt("id"));
					item.setImgUrl(jsonObj.getString("imgurl"));
					item.setName(jsonObj.getString("name"));
					item.setTitle(jsonObj.getString("title"));
					item.setHospital(jsonObj.getString("hospital"));
					item.setDepartment(jsonObj.getString("department"));
					item.setGoodAt(jsonObj.getString("goodat"));
					item.setScore(jsonObj.getInt("score"));
					item.setCursor(jsonObj.getString("username"));

					onlineList.add(item);
					fetchFriendDetail(item);
				}

				refreshOnlineList();
				listView.stopRefresh();
			} else {
				loadLayout.showState(LoadState.NODATA, loaded);
			}
		}
	}

	/**
	 * Finishes when nobody is logged in, which leaves user and xmppHelper null. initViews still
	 * runs afterwards, and its null check then opens the login screen.
	 */
	private void initData() {
		HHApplication global = (HHApplication) getApplication();
		if (!global.isLoggedIn()) {
			Logger.log("OnlineAskActivity Error: 用户未登录");
			finish();
		} else {
			user = global.getUserProfile();
			adapter = new DoctorAdapter(this);
			onlineList = new ArrayList();
			registerFriendReceiver();
			xmppHelper = global.getXmppClient();
		}
	}

	private void initViews() {
		Button android_back = (Button) findViewById(R.id.android_back);
		Button right_btn = (Button) findViewById(R.id.right_btn);
		android_back.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		android_back.setText(getString(R.string.doctor_model_about_pref));
		right_btn.setText(getString(R.string.online_doctor));
		loadLayout = (RKLoadLayout) findViewById(R.id.layout_rkload);
		loadLayout.setListener(this);
		listView = (RKXListView) findViewById(R.id.lv_rkxlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// Without a profile or client the user is sent to log in. If the connection has no user
		// yet, this activity registers for onLoggedIn and passes the username on. Otherwise the
		// load starts now.
		if (!(user == null || xmppHelper == null)) {
			if (xmppHelper.getConnection() == null || xmppHelper.getConnection().getUser() == null) {
				xmppHelper.addLoginListener(this);
				xmppHelper.setUsername(user.getUsername());
			} else {
				refreshIfNeeded();
			}
		} else {
			Logger.log("OnlineAskActivity:xmppHelper is null");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
	
	/**
	 * Proceeds only while onlineList is empty and the state is neither loaded nor loading. It
	 * stores the connection's service name and roster before requesting experts, because
	 * refreshOnlineList reads that roster.
	 */
	private void refreshIfNeeded() {
		if (onlineList.size() <= 0 && !loaded && !loading) {
			loading = true;
			serviceName = xmppHelper.getConnection().getServiceName();
			roster = xmppHelper.getConnection().getRoster();
			loadRosterNames();
			requestExperts();
		}
	}

	private void loadRosterNames() {
		rosterNames = new ArrayList();
		Iterator entryIterator = roster.getEntries().iterator();
		while (entryIterator.hasNext()) {
			RosterEntry rosterEntry = (RosterEntry) entryIterator.next();
			String username = rosterEntry.getUser();
			// Keeps the address up to the last @; for example, doc01@host gives doc01.
			rosterNames.add(username.substring(0, username.lastIndexOf("@")));
		}
	}

	/**
	 * Requests page pageIndex with a page size of 10000, so one page is expected to hold the whole
	 * expert list.
	 */
	private void requestExperts() {
		loadLayout.showState(LoadState.LOADING, null, loaded);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("m", "appstackv5");
		paramMap.put("pageindex", String.valueOf(pageIndex));
		paramMap.put("pagesize", String.valueOf(10000));
		paramMap.put("type", "jiankangbaobiao");
		request(paramMap);
	}

	/**
	 * For each roster entry whose presence is available, copies every expert in onlineList with
	 * the same bare id into a new list, then shows that list. Experts that are offline or not on
	 * the roster are left out. The load is then marked finished, so refreshIfNeeded will not fetch
	 * again.
	 */
	private void refreshOnlineList() {
		ArrayList activeList = new ArrayList();
		Iterator entryIterator = roster.getEntries().iterator();
		while (entryIterator.hasNext()) {
			RosterEntry rosterEntry = (RosterEntry) entryIterator.next();
			String username = rosterEntry.getUser();
			username = username.substring(0, username.lastIndexOf("@"));
			Presence presence = roster.getPresence(rosterEntry.getUser());
			if (presence.isAvailable()) {
				Iterator activeIterator = onlineList.iterator();
				while (activeIterator.hasNext()) {
					PagedRecord friendProfile = (PagedRecord) activeIterator
							.next();
					if (friendProfile.getCursor().equals(username)) {
						activeList.add(friendProfile);
					}
				}
			}
		}
		adapter.setItems(activeList);
		loadLayout.showState(LoadState.SUCCESS, loaded);
		loaded = true;
		loading = false;
	}

	private void registerFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("friend_login");
		filter.addAction("friend_out");
		filter.addAction("new_message_received");
		registerReceiver(friendReceiver, filter);
	}


	@Override
	public void onReload() {
		loading = false;
		loaded = false;
		pageIndex = 1;
		requestExperts();
	}

	@Override
	public void onResult(Result result) {
		// Decodes the URL-encoded body and parses it. A decode or parse failure shows the failure
		// state, and any non-success state goes straight to the load layout.
		if (result.getState() == LoadState.SUCCESS) {
			try {
				String json = URLDecoder.decode(result.getMessage(),
						"UTF-8");
				parseExpertList(json);
			} catch (Exception e) {
				e.printStackTrace();
				loadLayout.showState(LoadState.LOAD_FAIL, loaded);
			}
		} else {
			loadLayout.showState(result.getState(), loaded);
		}
	}

	@Override
	public void onLoggedIn() {
		refreshIfNeeded();
	}

	@Override
	public void onBackPressed() {
		// Hands result code 117 back to the caller; the right button closes through finish()
		// without setting it.
		setResult(117);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.android_back:
			onBackPressed();
			break;
		case R.id.right_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_http_listview);
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// the receiver is only registered once the user is logged in
		if (onlineList != null)
			unregisterReceiver(friendReceiver);
		// The login listener is removed whether or not initViews added it.
		if (xmppHelper != null)
			xmppHelper.removeLoginListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		PagedRecord item = (PagedRecord) ((Adapter) parent.getAdapter())
				.getItem(position);
		Intent chatIntent = new Intent(this, ChatActivity.class);
		chatIntent.putExtra("username", item.getCursor());
		startActivity(chatIntent);
	}
}
