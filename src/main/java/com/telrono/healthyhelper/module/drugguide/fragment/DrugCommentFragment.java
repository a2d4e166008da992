/*
 * Shows the comments for one drug page by page and lets a logged-in user post a new one. loadData
 * builds a request for the current pageIndex under tag 111, and onResult hands successful tag-111
 * bodies to parseComments, which fills or extends the adapter and turns pull-to-load on or off
 * from the page count. To post, showCommentDialog opens either the comment popup or a login tip
 * that leads to LoginActivity. onSubmit sends the popup's map under tag 112, and a positive reply
 * reloads from page one. The fragment registers with the application for user-info callbacks in
 * onCreate and unregisters in onDestroy.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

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
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.module.drugguide.adapter.CommentAdapter;
import com.telrono.healthyhelper.module.drugguide.model.DrugInfo;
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

/**
 * 药品评论页
 */
public class DrugCommentFragment extends LazyLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnReloadListener, RKXListViewListener, UserInfoCallback, CommentActionListener, OnConfirmListener {

	private PersonalInfo drug;
	private CommentAdapter adapter;
	private CommentPopup commentPopup;
	private AnimatedPopupWindow loginTip;
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private LinearLayout commentButton;
	private LoadingDialog progressDialog;
	private View anchorView;
	/**
	 * The 1-based page to request. loadData sends it, onLoadMore advances it, and a refresh or a
	 * successful post resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Total pages, worked out from the last reply's totalcount; onLoadMore uses it so it never
	 * requests past the end.
	 */
	private int pageCount = 1;

	/**
	 * Passes the drug in the arguments bundle so that onCreate can read it back under the same
	 * "drug" key.
	 */
	public static DrugCommentFragment newInstance(PersonalInfo drug) {
		DrugCommentFragment fragment = new DrugCommentFragment();
		Bundle args = new Bundle();
		args.putSerializable("drug", drug);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews(View view) {
		anchorView = view.findViewById(R.id.detail_container);
		loadLayout = (RKLoadLayout) view.findViewById(R.id.loadLayout);
		loadLayout.setListener(this);
		listView = (RKXListView) view.findViewById(R.id.lv_doctor_all);
		listView.setOnItemClickListener(this);
		// Both pull gestures start off, and parseComments turns load-more on only when more pages
		// remain.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		// adapter must already exist here, which holds because onCreate calls setupAdapter before
		// onCreateView runs.
		listView.setAdapter(adapter);
		commentButton = (LinearLayout) view.findViewById(R.id.comment_button);
		commentButton.setOnClickListener(this);
	}

	private void parseComments(String jsonString) {
		try {
			List<DrugInfo> drugs = new ArrayList<DrugInfo>();
			JSONObject object = new JSONObject(jsonString);
			// Page size is fixed at 10, matching pagesize in loadData. For a totalcount of 25 the
			// remainder is 5, so there are 25 / 10 + 1 = 3 pages: load-more is on for page 1 and
			// off for page 3.
			int totalCount = object.getInt("totalcount");
			// 每页10条，计算总页数
			pageCount = (totalCount % 10 == 0 ? totalCount / 10 : totalCount / 10 + 1);
			if (pageIndex < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			JSONArray jsonArray = object.getJSONArray("datas");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Reply fields go into the DrugInfo setters as they stand. The numbers med and
					// pri become strings, dosage stays empty, and only the part of date before the
					// first space is kept.
					DrugInfo drug = new DrugInfo();
					drug.setFunction(jsonObject.getString("content"));
					drug.setName(String.valueOf(jsonObject.getInt("med")));
					drug.setUsage(String.valueOf(jsonObject.getInt("pri")));
					drug.setDosage("");
					drug.setSideEffects(jsonObject.getString("name"));
					drug.setNotes(jsonObject.getString("date").split(" ")[0]);
					drugs.add(drug);
				}
				loadLayout.showState(LoadState.SUCCESS);
				// Page 1 replaces the list so that a refresh or a new post does not duplicate
				// rows; later pages are appended.
				if (pageIndex == 1) {
					hidden = true;
					adapter.setData(drugs);
				} else {
					adapter.appendData(drugs);
				}
			} else {
				// An empty datas array shows the no-comments state, whatever the page.
				loadLayout.showState(LoadState.NODATA, "暂无评论", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or malformed body makes an org.json getter throw, which lands here.
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}

	/**
	 * Registers this fragment for onInfoLoaded and onInfoUpdated; onDestroy removes it again.
	 */
	private void setupAdapter() {
		((HHApplication) getActivity().getApplication()).addUserInfoCallback(this);
		adapter = new CommentAdapter(getActivity(), 0);
	}

	/**
	 * The login tip is built once and reused, and its confirm action arrives in onConfirm.
	 */
	private void showLoginTip() {
		if (loginTip == null) {
			loginTip = new AnimatedPopupWindow(getActivity(), anchorView);
			loginTip.setListener(this);
		}
		loginTip.show();
	}

	/**
	 * The popup is created once, then its user name is set from the current profile each time it
	 * opens. Logged-out users get the login tip instead.
	 */
	private void showCommentDialog() {
		if (commentPopup == null) {
			commentPopup = new CommentPopup(getActivity(), anchorView, drug, 2);
			commentPopup.setListener(this);
		}
		HHApplication application = ((HHApplication) getActivity().getApplication());
		if (application.isLoggedIn()) {
			UserProfile profile = application.getUserProfile();
			commentPopup.setUserName(profile.getUsername());
			commentPopup.showPopup();
		} else {
			showLoginTip();
		}
	}

	@Override
	public void onReload() {
		lazyLoad();
		hidden = false;
	}

	@Override
	public void onResult(Result result) {
		try {
			if (result.getState() == LoadState.SUCCESS) {
				// Bodies for both tags are URL-decoded as UTF-8 before they are parsed.
				String jsonString = URLDecoder.decode(result.getMessage(), "UTF-8");
				if (result.getTag() == 111) {
					parseComments(jsonString);
				} else if (result.getTag() == 112) {
					// The post reply is read as an integer. A value above 0 counts as success and
					// reloads page one so that the new comment appears.
					int output = Integer.parseInt(jsonString);
					progressDialog.hide();
					if (output > 0) {
						pageIndex = 1;
						loadData();
						ToastHelper.show("评论成功");
					} else {
						ToastHelper.show("评论失败");
					}
				}
			} else if (result.getTag() == 111) {
				// Undoing the increment from onLoadMore makes the next load-more ask for the same
				// page again. Page 1 is never decremented.
				if (pageIndex > 1) {
					pageIndex--;
				}
				loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
			} else if (result.getTag() == 112) {
				progressDialog.hide();
				ToastHelper.show("评论失败");
			}
			listView.stopLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every reply, including the exception path, and pairs with loaded = true in
		// loadData.
		loaded = false;
	}

	@Override
	public void onInfoLoaded(UserProfile profile) {
		if (commentPopup != null) {
			commentPopup.setUserName(profile.getUsername());
		}
	}

	@Override
	public void onSubmit(CommentPopup view, HashMap map) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(getActivity(), "评论提交中");
		}
		request(map, 112);
		progressDialog.show();
		commentPopup.closePopup();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadData();
		hidden = false;
	}

	@Override
	public void onInfoUpdated(UserProfile profile) {
		if (commentPopup != null) {
			commentPopup.reset();
		}
	}

	@Override
	public void onLoadMore() {
		// The index is advanced first, and a request goes out only while it stays within
		// pageCount.
		pageIndex++;
		if (pageIndex <= pageCount) {
			loadData();
		}
	}

	@Override
	protected void loadData() {
		HashMap map = new HashMap();
		// A nonzero index or a missing nickname selects lookup by id. Only an index of 0 with a
		// nickname looks comments up by name, so index 0 with a null nickname sends id "0".
		if (drug.getIndex() != 0 || drug.getNickname() == null) {
			map.put("id", String.valueOf(drug.getIndex()));
			map.put("type", "listdianping");
		} else {
			map.put("name", drug.getNickname());
			map.put("type", "saomiaopinglun");
		}
		map.put("pagesize", String.valueOf(10));
		map.put("pageindex", String.valueOf(pageIndex));
		loadLayout.showState(LoadState.LOADING, null, hidden);
		loaded = true;
		map.put("m", "AppDrug");
		request(map, 111);
	}

	/**
	 * Opens LoginActivity with request code 1 and the lastPage extra set to 111.
	 */
	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.putExtra("lastPage", 111);
		intent.setClass(getActivity(), LoginActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 112 reopens the comment dialog; the request code is not checked.
		if (resultCode == 112) {
			showCommentDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_button:
			showCommentDialog();
			break;
		default:
			if (commentPopup != null) {
				commentPopup.closePopup();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAdapter();
		// Arguments from newInstance take priority. The saved bundle is read only when no
		// arguments were set, and both use the "drug" key.
		if (getArguments() != null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			drug = (PersonalInfo) savedInstanceState.getSerializable("drug");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_doctor_advice, container, false);
		initViews(layout);
		loadLayout.showState(LoadState.LOADING, null, hidden);
		return layout;
	}

	@Override
	public void onDestroy() {
		((HHApplication) getActivity().getApplication()).removeUserInfoCallback(this);
		super.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > parent.getAdapter().getCount()) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("drug", drug);
	}

	@Override
	public void onStop() {
		// Closes the popup so that none stays showing once the fragment is stopped.
		if (commentPopup != null) {
			commentPopup.closePopup();
		}
		super.onStop();
	}

}
