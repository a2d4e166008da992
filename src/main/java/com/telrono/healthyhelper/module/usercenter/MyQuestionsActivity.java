/*
 * Shows the user's doctors and asked questions in one paged, pull-to-refresh list and lets the
 * user send thanks for a question. Two request kinds share onResult and are told apart by tag: tag
 * 1 is the myask page load, tag 2 the thank request. A page reply is parsed into HealthRecord
 * wrappers, state 0 for a doctor and 1 for a question, which replace the adapter's items on page 1
 * and are appended on later pages. A thank action stores the point view and the question, and a
 * successful thank reply adds points and clears that question's count.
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
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.model.HealthProfile;
import com.telrono.healthyhelper.module.freeask.ChatActivity;
import com.telrono.healthyhelper.module.freeask.FreeAskDetailActivity;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;
import com.telrono.healthyhelper.module.usercenter.adapter.ItemActionListener;
import com.telrono.healthyhelper.module.usercenter.adapter.NotificationAdapter;
import com.telrono.healthyhelper.module.usercenter.model.HealthRecord;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.widgets.PointToastTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 用户中心-我的问题
 */
public class MyQuestionsActivity extends SwipeStatsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnReloadListener,
		RKXListViewListener, ItemActionListener {
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private NotificationAdapter adapter;
	private UserProfile userInfo;
	/**
	 * Created on the first thank and reused afterwards; hidden when a tag-2 reply arrives.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Set by onItemAction and read by parseThankResult to show the points a thank earned.
	 */
	private PointToastTextView pointToast;
	/**
	 * The question whose count parseThankResult resets to 0 after a successful thank.
	 */
	private ArticleItem selectedQuestion;

	private boolean firstPageLoaded;
	private int pageIndex = 1;

	/**
	 * Uses tag 2 so onResult routes the reply to parseThankResult instead of the list parser.
	 */
	private void sendThanks(long q_id) {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, "正在提交");

		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "AppAskV3");
		params.put("type", "thank");
		params.put("name", userInfo.getUsername());
		params.put("id", String.valueOf(q_id));
		request(params, 2);
	}

	/**
	 * status below 0 shows LOAD_FAIL, 0 shows NODATA, and above 0 parses datas, which holds a
	 * doctor array and an ask object.
	 */
	private void parseQuestions(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		int status = object.getInt("status");

		if (status < 0) {
			loadLayout.showState(LoadState.LOAD_FAIL, firstPageLoaded);
		} else if (status == 0) {
			loadLayout.showState(LoadState.NODATA, firstPageLoaded);
		} else {
			object = object.getJSONObject("datas");
			ArrayList<HealthRecord> items = new ArrayList<HealthRecord>();
			// Doctor rows are added to items before the question rows, on every page that is
			// parsed.
			JSONArray array = object.getJSONArray("doctor");

			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					DoctorScores ds = new DoctorScores();
					// DoctorScores fields hold the doctor entry as they stand: hourPoint is point,
					// cursor is username, name is realname and thankCount is thank.
					ds.setHourPoint(item.getInt("point"));
					ds.setMinute(item.getInt("minute"));
					ds.setImgUrl(item.getString("img"));
					ds.setDepartment(item.getString("department"));
					ds.setHospital(item.getString("hospital"));
					ds.setTitle(item.getString("title"));
					ds.setCursor(item.getString("username"));
					ds.setName(item.getString("realname"));
					ds.setThankCount(item.getInt("thank"));

					HealthRecord record = new HealthRecord();
					record.setState(0);
					record.setGuard(ds);
					items.add(record);
				}
			}

			// object now refers to ask inside datas; it is reused for each list entry below once
			// the list array has been fetched.
			object = object.getJSONObject("ask");
			int totalPage = object.getInt("totalpage");

			// Same paging rule as load-more: pageIndex 2 with totalpage 3 keeps it on, pageIndex 3
			// turns it off.
			if (pageIndex < totalPage)
				listView.setPullLoadEnable(true);
			else
				listView.setPullLoadEnable(false);

			array = object.getJSONArray("list");

			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);
					ArticleItem article = new ArticleItem();
					// The question id is kept in timestamp; onItemAction later sends it as the
					// thank request's id.
					article.setTimestamp(object.getLong("id"));
					article.setTitle(object.getString("askname"));
					article.setAuthor(object.getString("age"));
					String sex = object.getString("sex");

					// An empty sex string is replaced with 未知 (unknown).
					if (sex == null || "".equals(sex))
						sex = "未知";

					article.setSource(sex);
					article.setPosition(object.getInt("type"));
					article.setSummary(object.getString("title"));
					article.setTag(object.getString("thankcount"));
					article.setCount(object.getInt("thankstate"));
					article.setExtra(object.getString("askbig"));
					// Each question gets a one-element list holding its answer details, with rank
					// fixed at 1.
					ArrayList<HealthProfile> ciList = new ArrayList<HealthProfile>();
					HealthProfile profile = new HealthProfile();
					String title = object.getString("username");

					// An empty username falls back to 系统提示 and, below, an empty askcontent to
					// 暂无回复, so these fields show placeholder text instead of nothing.
					if (title == null || "".equals(title))
						title = "系统提示";

					profile.setTitle(title);
					profile.setSubtitle(object.getString("imgurl"));
					profile.setContent(object.getString("usertitle"));
					String remark = object.getString("askcontent");
					
					if (remark == null || "".equals(remark))
						remark = "暂无回复";
					
					profile.setRemark(remark);
					profile.setLevel(object.getInt("answertype"));
					profile.setSource(object.getString("createdate"));
					profile.setOrigin(object.getString("nowdate"));
					profile.setStatus(object.getInt("askstate"));
					profile.setImageUrl(object.getString("answerbig"));
					profile.setRank(1);
					ciList.add(profile);
					article.setItems(ciList);
					HealthRecord record = new HealthRecord();
					record.setState(1);
					record.setDevice(article);
					items.add(record);
				}
			}

			// NODATA is shown only when both the doctor array and the question list are empty.
			if (items.size() == 0) {
				loadLayout.showState(LoadState.NODATA, firstPageLoaded);
			} else {
				if (pageIndex == 1) {
					firstPageLoaded = true;
					adapter.setItems(items);
				} else
					adapter.addItems(items);
			}
		}
	}

	/**
	 * status 1 means the thank was accepted; any other value is shown as a thank already sent.
	 */
	private void parseThankResult(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		int success = object.getInt("status");

		if (success == 1) {
			int point = object.getInt("point");

			// Points are shown and added to the shared profile only when positive and a point view
			// was captured: 5 earned on a balance of 20 leaves 25.
			if (point > 0 && pointToast != null) {
				pointToast.showPoints(point);
				userInfo.setPoint(point + userInfo.getPoint());
			}

			// count came from thankstate; setting it to 0 and redrawing changes that row's thank
			// state.
			if (selectedQuestion != null) {
				selectedQuestion.setCount(0);
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastHelper.show("您已经送过锦旗");
		}
	}

	private void initData() {
		adapter = new NotificationAdapter(this);
		adapter.setListener(this);
		userInfo = ((HHApplication) getApplication()).getUserProfile();
	}

	private void initViews() {
		Button btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		btnLeft.setText(R.string.back_quiz);

		loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
		loadLayout.setListener(this);

		listView = (RKXListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRKXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	private void loadPage() {
		loadLayout.showState(LoadState.LOADING,
				firstPageLoaded);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "appaskv5");
		params.put("type", "myask");
		params.put("name", userInfo.getUsername());
		params.put("pageindex", String.valueOf(pageIndex));
		request(params, 1);
	}

	@Override
	public void onReload() {
		onRefresh();
	}

	@Override
	public void onResult(Result result) {
		// Tag 1 is the page load from loadPage; every other tag is handled as the thank reply.
		if (result.getTag() == 1) {
			loadLayout.showState(result.getState(), firstPageLoaded);

			if (result.getState() == LoadState.SUCCESS) {
				try {
					String decode = URLDecoder.decode(result.getMessage(),
							"UTF-8");
					parseQuestions(decode);
				} catch (Exception e) {
					e.printStackTrace();
					loadLayout.showState(LoadState.LOAD_FAIL,
							firstPageLoaded);
				}
			}

			// Ends the refresh or load-more indicator whatever the outcome of the page load.
			listView.stopLoad();
		} else {
			// sendThanks creates the dialog before it sends the tag-2 request.
			loadingDialog.hide();

			if (result.getState() == LoadState.SUCCESS) {
				try {
					String decode = URLDecoder.decode(result.getMessage(),
							"UTF-8");
					parseThankResult(decode);
				} catch (Exception e) {
					ToastHelper.show("赠送失败");
					e.printStackTrace();
				}
			} else {
				ToastHelper.show("赠送失败");
			}
		}
	}

	@Override
	public void onItemAction(HealthRecord item, PointToastTextView view) {
		pointToast = view;
		sendThanks(item.getDevice().getTimestamp());
		selectedQuestion = item.getDevice();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadPage();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so loadPage asks for the following page.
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
		setContentView(R.layout.activity_myquestions);
		initData();
		initViews();
		loadPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = ((Adapter) parent.getAdapter())
				.getItem(position);
		Intent intent;

		// Opens chat for a DoctorScores item and the question detail for an ArticleItem; any other
		// item type does nothing.
		if (object instanceof DoctorScores) {
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("healthyguard", (DoctorScores) object);
			startActivity(intent);
		} else if (object instanceof ArticleItem) {
			intent = new Intent(MyQuestionsActivity.this,
					FreeAskDetailActivity.class);
			intent.putExtra("question", (ArticleItem) object);
			startActivity(intent);
		}
	}
}
