/*
 * Lists a hospital's comments page by page and lets a logged-in user post new ones. onCreate
 * registers the fragment for user-info callbacks, builds the adapter and reads the hospital from
 * arguments or saved state. loadData sends a request tagged 4 for the current page, and onResult
 * dispatches on the tag: tag 4 replies are parsed into list rows, and tag 7 replies report a
 * submission that, on success, reloads page 1. Tapping the comment bar opens a CommentPopup when
 * logged in, otherwise a login prompt whose confirm starts LoginActivity. Returning with result
 * code 112 re-runs the comment flow. The page and pageCount fields are shared by loadData,
 * onLoadMore and showComments.
 */
package com.telrono.healthyhelper.module.microhospital.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.module.drugguide.adapter.CommentAdapter;
import com.telrono.healthyhelper.module.drugguide.model.DrugInfo;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.UserInfoCallback;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;
import com.telrono.healthyhelper.widgets.CommentActionListener;
import com.telrono.healthyhelper.widgets.CommentPopup;
import com.telrono.healthyhelper.widgets.OnConfirmListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCommentFragment extends LazyLoadFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnRetryListener,
		RKXListViewListener, UserInfoCallback, CommentActionListener,
		OnConfirmListener {

	/**
	 * Both the comment popup and the login prompt are anchored to this view.
	 */
	private View anchorView;
	private RKLoadLayout loadLayout;
	private RKXListView commentList;
	private CommentAdapter commentAdapter;
	private LinearLayout commentBar;
	private CommentPopup commentWindow;
	private AnimatedPopupWindow loginPrompt;
	private LoadingDialog loadingDialog;
	private Hospital hospital;
	/**
	 * This is the 1-based page sent with each request. It is reset to 1 by refresh and by a
	 * successful submission.
	 */
	private int page = 1;
	/**
	 * This is recomputed from totalcount in showComments. Before the first result it is 1, so
	 * onLoadMore issues no request.
	 */
	private int pageCount = 1;

	/**
	 * The hospital is stored under the "hospital" key. onCreate and onSaveInstanceState use the
	 * same key.
	 */
	public static LazyLoadFragment newInstance(Hospital hospital) {
		HospitalCommentFragment comment = new HospitalCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("hospital", hospital);
		comment.setArguments(bundle);
		return comment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData registers this fragment as a user-info callback and creates the adapter before
		// any view exists. onDestroy undoes the registration.
		initData();
		// Arguments take precedence. Saved state is consulted only when no arguments were set.
		Bundle args = (getArguments() == null) ? savedInstanceState
				: getArguments();
		super.onCreate(savedInstanceState);
		if (args != null) {
			hospital = (Hospital) args.getSerializable("hospital");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				2130903079, container, false);
		initViews(root);
		// The loading state stays up until the first tag 4 result is shown.
		loadLayout.showState(LoadState.LOADING);
		return root;
	}

	@Override
	protected void loadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hids", String.valueOf(hospital.getId()));
		params.put("page", String.valueOf(page));
		params.put("type", "get");
		// loaded is set true here and cleared at the end of every onResult, marking a list request
		// in flight.
		loadLayout.showState(LoadState.LOADING, null, hidden);
		loaded = true;
		params.put("m", "apphospital");
		// Tag 4 marks a comment-list request in onResult, while submissions use tag 7.
		request(params, 4);
	}

	private void initViews(View root) {
		anchorView = root.findViewById(R.id.viewAnchor);
		loadLayout = (RKLoadLayout) root.findViewById(R.id.loadLayout);
		loadLayout.setListener(this);
		commentList = (RKXListView) root.findViewById(R.id.commentList);
		commentList.setOnItemClickListener(this);
		// Both pull gestures start disabled. showComments enables load-more only while further
		// pages remain.
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);
		commentList.setRKXListViewListener(this);
		// The adapter already exists because initData ran in onCreate.
		commentList.setAdapter(commentAdapter);
		commentBar = (LinearLayout) root.findViewById(R.id.commentBar);
		commentBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the comment bar registers this listener here. Any other id just closes an open
		// comment popup.
		switch (v.getId()) {
		case R.id.commentBar:
			onCommentClick();
			break;
		default:
			if (commentWindow != null) {
				commentWindow.closePopup();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// clicks on the footer row do nothing
		if (pos >= 1 && pos > parent.getAdapter().getCount()) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("hospital", hospital);
	}

	@Override
	public void onRetry() {
		lazyLoad();
	}

	@Override
	public void onResult(Result result) {
		try {
			// The load state is shown for every result, including failures and submission replies,
			// before any tag-specific handling.
			loadLayout.showState(result.getState(), result.getData(), hidden);
			// The submission dialog is hidden on any tag 7 result, whether or not it succeeded.
			if (result.getTag() == 7 && loadingDialog != null) {
				loadingDialog.hide();
			}
			if (result.getState() == LoadState.SUCCESS) {
				// The message is URL-decoded as UTF-8. A decoding, JSON or number-format failure
				// falls into the catch below and only prints a trace.
				String message = URLDecoder.decode(result.getMessage(), "UTF-8");
				if (result.getTag() == 4) {
					showComments(message);
				} else if (result.getTag() == 7) {
					// A tag 7 reply is a count. For example, "1" resets to page 1 and reloads so
					// the adapter's data is replaced and the new comment is listed. "0" only shows
					// the failure toast.
					if (Integer.parseInt(message) > 0) {
						page = 1;
						loadData();
						ToastHelper.show("评论成功");
					} else {
						ToastHelper.show("评论失败");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after every result, including ones that threw.
		loaded = false;
	}

	@Override
	public void onInfoLoaded(UserProfile info) {
		if (commentWindow != null) {
			commentWindow.setUserName(info.getUsername());
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes showComments replace the adapter data rather than append.
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first, and a request is sent only while it stays within pageCount.
		// For example, with pageCount 3, going from page 3 to 4 sends nothing.
		page++;
		if (page <= pageCount) {
			loadData();
		}
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.putExtra("lastPage", 114);
		intent.setClass(getActivity(), LoginActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onSubmit(CommentPopup window, HashMap datas) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity(), "评论提交中");
		}
		loadingDialog.show();
		commentWindow.closePopup();
		request(datas, 7);
	}

	@Override
	public void onInfoUpdated(UserProfile info) {
		if (commentWindow != null) {
			// After a profile update, the popup is reset if it exists.
			commentWindow.reset();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 112:
			// The comment flow re-runs, and onCommentClick checks the login state again.
			onCommentClick();
			break;
		}
	}

	/**
	 * 评论
	 */
	private void onCommentClick() {
		// The popup is built once with the hospital and reused. This fragment is its listener, so
		// onSubmit receives the entered data.
		if (commentWindow == null) {
			commentWindow = new CommentPopup(getActivity(), anchorView,
					hospital, 3);
			commentWindow.setListener(this);
		}
		HHApplication app = (HHApplication) getActivity().getApplication();
		// A logged-out user gets the login prompt instead of the popup.
		if (app.isLoggedIn()) {
			UserProfile info = app.getUserProfile();
			commentWindow.setUserName(info.getUsername());
			commentWindow.showPopup();
		} else {
			showLoginPrompt();
		}
	}

	private void showLoginPrompt() {
		// The prompt is built once. Its confirm calls onConfirm on this fragment.
		if (loginPrompt == null) {
			loginPrompt = new AnimatedPopupWindow(getActivity(), anchorView);
			loginPrompt.setListener(this);
		}
		loginPrompt.show();
	}

	private void initData() {
		HHApplication app = (HHApplication) getActivity().getApplication();
		app.addUserInfoCallback(this);
		// Each comment row is held as a DrugInfo in this adapter.
		commentAdapter = new CommentAdapter(getActivity(), 2);
	}

	private void showComments(String message) {
		try {
			List<DrugInfo> infos = new ArrayList<DrugInfo>();
			JSONObject object = new JSONObject(message);
			int totalSize = object.getInt("totalcount");
			// This is a ceiling division by 10 rows per page. For example, totalcount 25 gives 2 +
			// 1 = 3 pages, 30 gives exactly 3, and 0 gives 0.
			pageCount = (totalSize % 10 == 0) ? (totalSize / 10)
					: (totalSize / 10 + 1);
			// Load-more stays on only while there are pages after the current one. For example,
			// page 1 of 3 enables it and page 3 of 3 disables it.
			if (page < pageCount) {
				commentList.setPullLoadEnable(true);
			} else {
				commentList.setPullLoadEnable(false);
			}
			JSONArray callBack = object.getJSONArray("datas");
			if (callBack.length() > 0) {
				// Each row maps content to dosage, the integer med, sev and pri values as strings
				// to name, function and usage, and name to side effects. Any missing key throws
				// and ends in LOAD_FAIL.
				for (int i = 0; i < callBack.length(); i++) {
					JSONObject jsonObject = callBack.getJSONObject(i);
					DrugInfo info = new DrugInfo();
					info.setDosage(jsonObject.getString("content"));
					info.setName(String.valueOf(jsonObject.getInt("med")));
					info.setFunction(String.valueOf(jsonObject.getInt("sev")));
					info.setUsage(String.valueOf(jsonObject.getInt("pri")));
					info.setSideEffects(jsonObject.getString("name"));
					// Only the text before the first space of the date is kept, so a date followed
					// by a time keeps just the date part.
					info.setNotes(jsonObject.getString("date").split(" ")[0]);
					infos.add(info);
				}
				// The first page replaces the list, and later pages append to it.
				if (page == 1) {
					commentAdapter.setData(infos);
				} else {
					commentAdapter.appendData(infos);
				}
				hidden = true;
			} else {
				// An empty datas array shows the no-data state on any page, including a later page
				// after rows are loaded.
				loadLayout.showState(LoadState.NODATA, "暂无评论", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed or incomplete reply shows the failed state with its own message.
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}

	@Override
	public void onStop() {
		if (commentWindow != null) {
			// An open comment popup is closed whenever the fragment stops.
			commentWindow.closePopup();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		HHApplication app = (HHApplication) getActivity().getApplication();
		// This removes the callback added in initData so the application stops delivering profile
		// events here.
		app.removeUserInfoCallback(this);
		super.onDestroy();
		super.onDestroy();
	}
}
