/*
 * Lists three fixed daily tasks and, on every resume, asks the server which ones are already done.
 * The request uses tag 1, and `onResult` ignores any other tag. The URL-decoded reply sets two
 * done flags from the first `datas` element. Tapping a task either opens the screen where it can
 * be done or, if its flag is set, shows an "already done" toast. `loaded` turns true after the
 * first successful parse and is passed to each later `showState` call.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.freeask.FreeAskActivity;
import com.telrono.healthyhelper.module.healthytool.HealthyToolsActivity;
import com.telrono.healthyhelper.module.usercenter.adapter.MenuAdapter;
import com.telrono.healthyhelper.module.usercenter.model.Item;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskActivity extends SwipeStatsActivity implements
		View.OnClickListener, OnReloadListener, AdapterView.OnItemClickListener {
	private UserProfile userInfo;
	private RKLoadLayout loadLayout;
	/**
	 * Holds `Item` objects in display order, whose positions map to `taskDone` indexes and to the
	 * `onItemClick` cases.
	 */
	private ArrayList taskList;
	private MenuAdapter adapter;
	private boolean[] taskDone;
	private boolean loaded = false;

	private void handleTaskResponse(String message) throws JSONException {
		JSONObject obj = new JSONObject(message);
		JSONArray array = obj.getJSONArray("datas");
		JSONObject data = array.getJSONObject(0);
		// Index 0 is the thank task and index 1 the ask task, matching list positions 0 and 1. The
		// third task has no server flag.
		taskDone[0] = (data.getInt("thank") == 1) ? true : false;
		taskDone[1] = (data.getInt("ask") == 1) ? true : false;
		loaded = true;
		loadLayout.showState(LoadState.SUCCESS);
	}

	private void initData() {
		userInfo = ((HHApplication) getApplication()).getUserProfile();
		adapter = new MenuAdapter(this);
		int[] icons = new int[] { R.drawable.ic_task_thank,
				R.drawable.ic_task_ask, R.drawable.ic_task_healthykit };
		String[] label = new String[] { "送锦旗", "提问", "安装小工具" };
		String[] desc = new String[] { "+3健康币", "+5健康币", "+5健康币" };
		taskList = new ArrayList();
		for (int i = 0; i < icons.length; i++) {
			Item item = new Item();
			// The item id is the task's icon drawable id.
			item.setId(icons[i]);
			item.setLabel(label[i]);
			item.setValue(desc[i]);
			taskList.add(item);
		}
		taskDone = new boolean[4];
	}

	private void initViews() {
		Button backButton = (Button) findViewById(R.id.button_title_back);
		backButton.setOnClickListener(this);
		backButton.setText(R.string.title_task);
		loadLayout = (RKLoadLayout) findViewById(R.id.vRoot);
		loadLayout.setListener(this);
		ListView listView = (ListView) findViewById(R.id.vTask);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		adapter.setItems(taskList);
	}

	private void loadTasks() {
		// Called from `onResume`, so the status refreshes whenever the user returns from a task
		// screen.
		loadLayout.showState(LoadState.LOADING, loaded);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "appuserv3");
		params.put("type", "dayjob");
		params.put("name", userInfo.getUsername());
		request(params, 1);
	}

	@Override
	public void onReload() {
		loadTasks();
	}

	@Override
	public void onResult(Result result) {
		if (result.getTag() == 1) {
			if (result.getState() == LoadState.SUCCESS) {
				try {
					// The body is URL-decoded before JSON parsing. Any failure in decoding,
					// parsing or an empty `datas` array shows the failure state.
					String message = URLDecoder.decode(result.getMessage(),
							"UTF-8");
					handleTaskResponse(message);
				} catch (Exception e) {
					e.printStackTrace();
					loadLayout.showState(LoadState.LOAD_FAIL, loaded);
				}
			} else {
				loadLayout.showState(LoadState.LOAD_FAIL, loaded);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		initData();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions 0 and 1 have server flags. For example, with thank=1, tapping position 0
		// shows the toast, while position 2 always opens the tools screen.
		if ((position < 2 && taskDone[position])) {
			ToastHelper.show("该任务已经完成");
			return;
		}
		switch (position) {
		case 0:
			startActivity(new Intent(this, MyQuestionsActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, FreeAskActivity.class));
			break;
		case 2:
			startActivity(new Intent(this, HealthyToolsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadTasks();
	}
}
