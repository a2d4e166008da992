/*
 * Shows the paged comment list for one news item passed in the intent, and lets a logged-in user
 * post a new comment. onCreate reads the item, wires the views, then requests page 1.
 * Pull-to-refresh, reload and load-more all go through requestComments, which sends the current
 * pageIndex with tag 2. Posting runs validation and then submitComment with tag 1, and onResult
 * branches on that tag. A successful post clears the input and reloads from page 1, and the loaded
 * flag travels with every load-layout state change.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.healthymsg.adapter.MsgListAdapter;
import com.telrono.healthyhelper.module.healthymsg.model.CommentItem;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部评论页
 * 包括所有评论的显示，以及发表评论的功能
 */
public class CommentActivity extends SwipeStatsActivity implements
		View.OnClickListener, OnReloadListener, RKXListViewListener {
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private MsgListAdapter adapter;
	private Button sendButton;
	private EditText commentInput;

	private HealthMessage news;

	/**
	 * Page to request next: 1 replaces the adapter contents and higher values append. onRefresh
	 * and onLoadMore set it before each request.
	 */
	private int pageIndex = 1;
	/**
	 * Becomes true after the first page with data is parsed. It is passed with every showState
	 * call to tell the layout whether a list is already on screen.
	 */
	private boolean loaded;
	private LoadingDialog loadingDialog;
	private AnimatedPopupWindow loginPopup;

	private void loadNewsFromIntent() {
		// Expects a serialized HealthMessage under the key "news"; its mId and cId identify the
		// item in both the list and the post requests.
		news = (HealthMessage) getIntent().getSerializableExtra("news");
		loaded = false;
	}

	private void initViews() {
		Button back = (Button) findViewById(R.id.btn_back);
		back.setText("全部评论");
		back.setOnClickListener(this);

		commentInput = (EditText) findViewById(R.id.et_msg_comments);

		sendButton = (Button) findViewById(R.id.btn_send_comments);
		sendButton.setOnClickListener(this);

		loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
		loadLayout.setListener(this);
		listView = (RKXListView) findViewById(R.id.msg_listView);
		// Both pull directions start enabled; handleCommentList turns load-more off once the last
		// page has been reached.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setRKXListViewListener(this);

		adapter = new MsgListAdapter(this);
		listView.setAdapter(adapter);
	}

	private void requestComments() {
		loadLayout.showState(LoadState.LOADING, loaded);

		HashMap<String, String> params = new HashMap<>();
		params.put("m", "apparc");
		params.put("type", "comment");
		params.put("mid", news.mId);
		params.put("cid", news.cId);
		params.put("pageindex", String.valueOf(pageIndex));
		// Tag 2 makes onResult route the reply to handleCommentList.
		request(params, 2);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		// The dialog is created lazily and reused across submits; onResult hides it for every
		// tag-1 reply, success or failure.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "提交中");
		}
		loadingDialog.show();

		HHApplication app = (HHApplication) getApplication();
		// The request is only built for a logged-in user, using the stored profile's username and
		// nickname alongside the typed text.
		if (app.isLoggedIn()) {
			UserProfile profile = app.getUserProfile();
			HashMap<String, String> params = new HashMap<>();
			params.put("m", "apparc");
			params.put("type", "addcomment");
			params.put("mId", news.mId);
			params.put("cId", news.cId);
			params.put("username", profile.getUsername());
			params.put("uid", profile.getUsername());
			params.put("nickname", profile.getNickname());
			String comment = commentInput.getText().toString();
			params.put("content", comment);
			request(params, 1);
		}
	}

	/**
	 * 验证评论内容是否合法 首先检查是否填写了评论内容，然后检查用户是否已经登陆
	 */
	private boolean validateCommentInput() {
		Application app = getApplication();
		boolean isValid = true;
		// Trimming means whitespace-only input counts as empty and is rejected before the login
		// check is reached.
		if ("".equals(commentInput.getText().toString().trim())) {
			Toast.makeText(this, "请填写评论!", Toast.LENGTH_LONG).show();
			isValid = false;
		} else if (!((HHApplication) app).isLoggedIn()) {
			showLoginPrompt();
			isValid = false;
		}
		return isValid;
	}

	private void showLoginPrompt() {
		// The login popup is built once and anchored to the root view; later prompts only show it
		// again.
		if (loginPopup == null) {
			loginPopup = new AnimatedPopupWindow(this, findViewById(R.id.root));
			loginPopup.setListener(new CommentLoginAction(this));
		}
		loginPopup.show();
	}

	@Override
	public void onResult(Result result) {
		if (result.getTag() == 1) {
			if (result.getState() == LoadState.SUCCESS) {
				try {
					// The reply is URL-decoded before parsing. A status above zero means the
					// comment was accepted; otherwise the "result" field holds the text shown to
					// the user.
					JSONObject jobj = new JSONObject(URLDecoder.decode(
							result.getMessage(), "UTF-8"));
					if (jobj.getInt("status") > 0) {
						ToastHelper.show("发表成功");
						commentInput.setText("");
						// onRefresh resets pageIndex to 1, so the whole list is replaced and
						// includes the new comment.
						onRefresh();
					} else {
						ToastHelper.show(jobj.getString("result"));
					}
				} catch (Exception e) {
					ToastHelper.showFailure();
					e.printStackTrace();
				}
			} else {
				ToastHelper.showFailure();
			}
			loadingDialog.hide();
		} else if (result.getTag() == 2) {
			if (result.getState() == LoadState.SUCCESS) {
				try {
					handleCommentList(URLDecoder.decode(result.getMessage(), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					loadLayout.showState(LoadState.LOAD_FAIL, loaded);
				}
			} else {
				loadLayout.showState(LoadState.LOAD_FAIL, loaded);
			}
			// Runs after every list reply, whether it succeeded or failed, to end the pull-refresh
			// or load-more state.
			listView.stopLoad();
		}
	}

	private void handleCommentList(String value) throws JSONException {
		JSONObject jobj = new JSONObject(value);
		int status = jobj.getInt("status");
		// A status below zero shows failure, zero shows the no-data state, and anything above zero
		// carries a "datas" object with the page.
		if (status < 0) {
			loadLayout.showState(LoadState.LOAD_FAIL, loaded);
		} else if (status == 0) {
			loadLayout.showState(LoadState.NODATA, loaded);
		} else {
			JSONObject datas = jobj.getJSONObject("datas");
			int totalPage = datas.getInt("totalpage");
			// For example, pageIndex 2 with totalpage 3 keeps load-more on, while page 3 of 3
			// switches it off.
			if (pageIndex < totalPage) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			JSONArray commArray = datas.getJSONArray("list");
			ArrayList<CommentItem> items = new ArrayList<CommentItem>();
			// Each field is read with getString, so a missing key throws JSONException, and
			// onResult catches it and shows the failure state.
			for (int i = 0; i < commArray.length(); ++i) {
				JSONObject item = commArray.getJSONObject(i);
				CommentItem commItem = new CommentItem();
				commItem.pid = item.getString("pid");
				commItem.mid = item.getString("mid");
				commItem.username = item.getString("username");
				commItem.nickname = item.getString("nickname");
				commItem.userIcon = item.getString("usericon");
				commItem.content = item.getString("content");
				commItem.time = item.getString("time");
				items.add(commItem);
			}
			// Page 1 replaces the adapter items and switches the layout to success. Later pages
			// only append and leave the layout state as it is.
			if (pageIndex == 1) {
				adapter.setItems(items);
				loadLayout.showState(LoadState.SUCCESS, loaded);
			} else {
				adapter.addItems(items);
			}
			loaded = true;
		}
	}

	@Override
	public void onReload() {
		requestComments();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		requestComments();
	}

	@Override
	public void onLoadMore() {
		// pageIndex is advanced before the request, so handleCommentList sees the new page number
		// and appends the results.
		++pageIndex;
		requestComments();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click before the button is dispatched.
		hideKeyboard();// 隐藏键盘
		switch (v.getId()) {
		case R.id.btn_back: // 返回新闻
			finish();
			break;
		case R.id.btn_send_comments: // 发表评论
			if (validateCommentInput()) {
				submitComment();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		loadNewsFromIntent();
		initViews();
		requestComments();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return with request code 120 and result code 112 submits the text still in the input.
		if (requestCode == 120
				&& resultCode == 112) {
			submitComment();
		}
	}
}
