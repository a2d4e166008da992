/*
 * Shows a two-tab hospital list inside a sliding left-menu frame, with a search panel that can be
 * laid over it. The first department list passed to setResults fills the left menu, and picking a
 * department passes its name to ContentFragment and its id to both tab fragments. showPopView
 * slides the content up by the pager's offset in the window. When that animation ends, the search
 * panel and keyboard appear. Each non-blank edit queries "apphospitalv3.axd", and onResult turns
 * the "datas" array into Hospital rows. closeActivity closes an open panel first; otherwise it
 * finishes or opens HomeActivity, depending on the "wdrw" extra.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HospitalListFragment;
import unnamed.Analytics;
import com.alrinor.library.net.LoadState;
import unnamed.SearchResultAdapter;
import unnamed.TabFragment;
import unnamed.SearchClearListener;
import unnamed.ContentFragment;
import unnamed.Department;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import unnamed.ApiResponse;

public class MYMYActivity extends BaseSildeRightActivity implements TextWatcher, Animation.AnimationListener, AdapterView.OnItemClickListener, BaseSildeRightActivity.ResultListener {

	/**
	 * Set by createContentFragment; switchLeftContent and showPopView read it, so they need that
	 * method to have run first.
	 */
	HospitalTabs tabAdapter;
	private View contentView;

	private View popView;
	private RKModelessLoadLayout loadLayout;
	private EditText searchInput;
	private ListView resultList;
	private ImageButton clearButton;
	private SearchResultAdapter resultAdapter;

	/**
	 * Set through setSearchType; 1 sends "zh" under the "fuck" key, and any other value, including
	 * the default 0, sends "zk".
	 */
	private int searchType;

	private Animation slideAnimation;
	/**
	 * True from showPopView until popClick; parseHospitals drops results that arrive while it is
	 * false, and closeActivity uses it to close the panel before anything else.
	 */
	private boolean popShown = false;
	/**
	 * The pager's y position in the window, measured once on the first showPopView and reused for
	 * both the animation distance and the top margin in onAnimationEnd.
	 */
	private int slideOffset;
	/**
	 * Department list; null until setResults stores one, after which later calls are ignored.
	 */
	private ArrayList results;

	public static EditText getSearchInput(MYMYActivity activity) {
		return activity.searchInput;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectLeftItem(4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("JBBKActivity");
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("JBBKActivity");
		Analytics.onPause(this);
	}

	@Override
	public ContentFragment createContentFragment() {
		tabAdapter = new HospitalTabs();
		return tabAdapter;
	}

	@Override
	public void switchLeftContent(int position) {
		// Before any departments arrive, a menu pick does nothing; indices 0 and 1 match the order
		// of createTabFragments.
		if (results != null) {
			HospitalListFragment fragmentA = (HospitalListFragment) tabAdapter.getTabs().get(0);
			HospitalListFragment fragmentB = (HospitalListFragment) tabAdapter.getTabs().get(1);

			ContentFragment.setDepartmentName(((Department) results.get(position)).getName());
			if (fragmentA != null) {
				fragmentA.setDepartmentId(((Department) results.get(position)).getId());
			}
			if (fragmentB != null) {
				fragmentB.setDepartmentId(((Department) results.get(position)).getId());
			}
		}

	}

	/**
	 * Stores the list and hands the same list to the left menu only while no list is stored yet,
	 * so a repeated call cannot replace the menu contents.
	 */
	public void setResults(ArrayList results) {
		if (this.results == null) {
			this.results = results;
			getLeftMenu().setDepartments(results);
		}
	}

	public ArrayList getResults() {
		return results;
	}

	@Override
	protected void closeActivity() {
		// -1 means the extra is absent.
		int type = getIntent().getIntExtra("wdrw", -1);
		// Back with the panel open only closes the panel; otherwise the activity finishes when the
		// extra is present, or starts HomeActivity without finishing itself.
		if (popShown) {
			popClick();
		} else if (type != -1 && !popShown) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void switchRightContent(int position) {
	}

	@SuppressLint("ValidFragment")
	public static class HospitalTabs extends ContentFragment {
		/**
		 * onTabSelected refreshes the chosen tab only while this is true.
		 */
		private boolean loaded = false;
		private ArrayList tabs;

		@Override
		protected void setTitleStyle(TextView title) {
			title.setText(getResources().getString(R.string.page_title_mymy));
		}

		@Override
		protected String[] getTabTitles() {
			return new String[] { "综合医院", "专科医院" };
		}

		@Override
		protected ArrayList createTabFragments() {
			// The order here fixes the indices switchLeftContent uses: 0 holds newInstance(1) and
			// 1 holds newInstance(2).
			tabs = new ArrayList();
			tabs.add(HospitalListFragment.newInstance(1));
			tabs.add(HospitalListFragment.newInstance(2));

			return tabs;
		}

		@Override
		protected void onTabSelected(int position) {
			if (loaded) {
				TabFragment fragment = (TabFragment) tabs.get(position);
				fragment.refresh();
			}
		}

		public ArrayList getTabs() {
			return tabs;
		}

	}

	public void showPopView() {
		popShown = true;
		// The first call builds the panel and the animation; later calls reuse both.
		if (popView == null) {
			initPopView();
			contentView = tabAdapter.getView();
			View pager = contentView.findViewById(R.id.pager);
			int location[] = new int[2];
			pager.getLocationInWindow(location);
			// location[1] is the y coordinate; for a pager at y=240 the content moves from 0 to
			// -240 over 300 ms.
			slideOffset = location[1];
			slideAnimation = (Animation) new TranslateAnimation(0f, 0f, 0, -slideOffset);
			slideAnimation.setDuration(300);
			slideAnimation.setAnimationListener(this);
			contentView.setAnimation(slideAnimation);
		}
		// Resetting on every open hides results left from the last search; setText("") also fires
		// afterTextChanged with an empty keyword.
		loadLayout.setState(LoadState.NODATA, " ", false);
		searchInput.setText("");
		contentView.startAnimation(slideAnimation);
	}

	private void initPopView() {
		LayoutInflater inflater = LayoutInflater.from(MYMYActivity.this);
		popView = inflater.inflate(R.layout.layout_pop_search, null);
		loadLayout = (RKModelessLoadLayout) popView.findViewById(R.id.layout_pop_search_listview);
		resultList = (ListView) popView.findViewById(R.id.pop_listview);
		resultList.setOnItemClickListener(this);

		resultAdapter = new SearchResultAdapter(MYMYActivity.this);
		resultList.setAdapter(resultAdapter);
		searchInput = (EditText) popView.findViewById(R.id.pop_search);
		searchInput.addTextChangedListener(this);
		clearButton = (ImageButton) popView.findViewById(R.id.pop_delete);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new SearchClearListener(MYMYActivity.this));
		// Lays the panel over the whole activity once; the listener assignment routes request
		// replies to this activity's onResult.
		MYMYActivity.this.addContentView(popView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		listener = this;
	}

	public void popClick(View v) {
		popShown = false;
		resultAdapter.clear();
		hideKeyboard();
		popView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		// Zero margins undo the negative top margin set in onAnimationEnd, so the content returns
		// to its place.
		params.setMargins(0, 0, 0, 0);
		contentView.setLayoutParams(params);
	}

	public void popClick() {
		popShown = false;
		resultAdapter.clear();
		hideKeyboard();
		popView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		contentView.setLayoutParams(params);
	}

	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	private void showKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		// A finished translate animation snaps the view back, so a margin keeps it raised; with
		// slideOffset 240 the top margin becomes 30-240 = -210.
		params.setMargins(0, 30 - slideOffset, 0, 0);
		contentView.setLayoutParams(params);
		popView.setVisibility(View.VISIBLE);
		// Focus and keyboard are requested only after the panel is visible.
		searchInput.requestFocus();
		showKeyboard();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// Because of trim, whitespace-only input counts as empty: the list is hidden and no
		// request is sent.
		if (keyword.equals("")) {
			resultList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			resultAdapter.clear();
			loadLayout.setState(LoadState.NODATA, " ", false);
		} else {
			resultList.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			// Every non-blank edit sends a new request.
			searchHospitals(keyword);
		}

	}

	private void searchHospitals(String keyword) {
		// The loading state stays until onResult sets the reply's state.
		loadLayout.setState(LoadState.LOADING, null, false);
		Map map = new HashMap();
		map.put("keyword", keyword);
		map.put("type", "so");
		if (searchType == 1) {
			map.put("fuck", "zh");
		} else {
			map.put("fuck", "zk");
		}
		requestData("apphospitalv3.axd", map);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is cast to Hospital and sent under "hospital" for the detail screen.
		Hospital hospital = (Hospital) (((Adapter) parent.getAdapter()).getItem(position));
		Intent intent = new Intent(this, JJXYHospitalDetailActivity.class);
		intent.putExtra("hospital", hospital);
		startActivity(intent);
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	@Override
	public void onResult(ApiResponse result) {
		// The reply's state is applied first; parsing may then replace it with NODATA or
		// LOAD_FAIL.
		loadLayout.setState(result.getState(), result.getMessage(), false);
		String data = result.getData();
		// Null or empty data skips parsing and leaves the current rows.
		if (data != null && !"".equals(data)) {
			parseHospitals(data);
		}
	}

	private void parseHospitals(String data) {
		try {
			ArrayList hospitals = new ArrayList();
			JSONObject json = new JSONObject(data);
			JSONArray jsonArray = json.getJSONArray("datas");
			int length = jsonArray.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					JSONObject info = jsonArray.getJSONObject(i);
					Hospital hospital = new Hospital();
					hospital.setId(info.getInt("id"));
					hospital.setName(info.getString("name"));
					hospitals.add(hospital);
				}
				// Rows that arrive after the panel has closed are discarded, and the adapter is
				// cleared.
				if (popShown) {
					resultAdapter.setData(hospitals);
				} else {
					resultAdapter.clear();
				}
			} else {
				resultAdapter.clear();
				loadLayout.setState(LoadState.NODATA, "暂无数据", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}

}
