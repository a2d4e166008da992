/*
 * Shows a paged list of drugs for either a disease or a brand, requested twenty per page.
 * loadDrugs builds the request from listType and pageIndex. onResult URL-decodes the reply and
 * passes it to parseDrugs, which recomputes pageCount, turns load-more on or off, and fills or
 * extends the adapter. pageIndex, pageCount and refreshing are shared by the first load, the
 * reload, the load-more and the filter paths. Disease lists also get a filter list of related
 * diseases; picking one reloads page 1 through DrugItemClickListener.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.LoadLayoutListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.XListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.adapter.DrugAdapter;
import com.telrono.healthyhelper.module.drugguide.adapter.ValueAdapter;
import com.telrono.healthyhelper.module.drugguide.model.Brand;
import com.telrono.healthyhelper.module.drugguide.model.DiseaseGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugListActivity extends SwipeStatsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, LoadLayoutListener, XListViewListener {

	// LoadLayout
	RKLoadLayout loadLayout;

	// XListView
	private RKXListView listView;
	private DrugAdapter adapter;
	
	/**
	 * Taken from the druglisttype extra; setupHeader handles 3, 4 and 5, while loadDrugs sends
	 * requests only for 4 and 5.
	 */
	private int listType;
	
	/**
	 * Package-private, like loadLayout, disease, pageIndex and refreshing, so that
	 * DrugItemClickListener can update it.
	 */
	ListView filterListView;
	private ValueAdapter filterAdapter;
	// Header
	private Button backButton;
	private Button filterButton;

	ValueItem disease;
	Brand brand;
	DiseaseGroup commonDisease;

	/**
	 * Recomputed from totalcount on each parsed reply; onLoadMore stops requesting once pageIndex
	 * passes it.
	 */
	private int pageCount = 1;
	int pageIndex = 1;
	/**
	 * Passed to every showState call; it becomes true after page 1 fills the adapter and is reset
	 * to false by refresh, reload and filter picks.
	 */
	boolean refreshing = false;

	private AdapterView.OnItemClickListener filterItemClickListener = new DrugItemClickListener(this); 
	
	/**
	 * Expects a JSON object with totalcount and a datas array; each entry becomes a PersonalInfo
	 * whose type field holds the image URL, phone the price text and email the content.
	 */
	private void parseDrugs(String result) {
		ArrayList items = new ArrayList();
		
		try {
			JSONObject rootObj = new JSONObject(result);
			int totalcount = rootObj.getInt("totalcount");
			// Ceiling of totalcount / 20: 45 gives 2 + 1 = 3 pages, 40 gives exactly 2 and 0 gives
			// 0.
			pageCount = (totalcount % 20 == 0) ? (totalcount / 20) : (totalcount / 20  + 1);
			// Load-more stays on only while pages remain after the current one; for example
			// pageIndex 2 of 3 keeps it on and 3 of 3 turns it off.
			if (pageIndex < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			JSONArray array = rootObj.getJSONArray("datas");
			if (array.length() > 0) {
				for(int i =0; i < array.length(); i++) {   
					JSONObject item = array.getJSONObject(i);
					PersonalInfo p = new PersonalInfo();
					p.setIndex(item.getInt("id"));
					p.setName(item.getString("name"));
					p.setType(item.getString("imgurl"));
					double price = item.getDouble("price");
					// A price of zero or below shows placeholder text instead of an amount.
					if (price <= 0) {
						p.setPhone("暂无");
					} else {
						p.setPhone("￥" + price);
					}
					p.setEmail(item.getString("content"));		
					items.add(p);
				} 
				loadLayout.showState(LoadState.SUCCESS, null, refreshing);
				// Page 1 replaces the list and later pages append to it.
				if (pageIndex == 1) {
					refreshing = true;
					adapter.setData(items);
				} else {
					adapter.appendData(items);
				}
			} else {
				// An empty datas array shows the no-data state on any page.
				loadLayout.showState(LoadState.NODATA, "暂无数据", refreshing);
			}
		} catch (Exception e) {
			// Any JSON error lands here and shows the load-failure state, leaving the adapter
			// contents as they were.
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", refreshing);
		}
	}

	/**
	 * Only list types 4 and 5 send a request, both with the page index and a page size of 20;
	 * other types only show the loading state.
	 */
	final void loadDrugs() {
		loadLayout.showState(LoadState.LOADING, null, refreshing);
		HashMap<String, String> params = new HashMap<String, String>();		
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(20));
		switch (listType) {
		case 4: //某个疾病下的药品
			// The disease code comes from a filter pick, the saved state or the group id set in
			// readIntent.
			params.put("cd", String.valueOf(disease.getCode()));
			params.put("type", "listyaopin");
			params.put("m", "AppDrug");
			request(params, 109);
			break;
		case 5://某个品牌下的药品
			params.put("qy", String.valueOf(brand.getId()));
			params.put("type", "listyaopin");
			params.put("m", "AppDrug");
			request(params, 108);
			break;
		default:
			break;
		}
		
	}

	
	
	/**
	 * Swaps the filter list and the results; the results become invisible, not gone, while the
	 * filter slides in from the top.
	 */
	private void toggleFilter() {
		if (filterListView.getVisibility() == View.GONE) {
			loadLayout.setVisibility(View.INVISIBLE);
			filterListView.setVisibility(View.VISIBLE);
			filterListView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top));
		} else {
			filterListView.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
		}
	}

	// ListView下拉刷新
	@Override
	public void onRefresh() {
		// Restarts at page 1 so that parseDrugs replaces the list.
		pageIndex = 1;
		loadDrugs();
		refreshing = false;
	}

	@Override
	public void onResult(Result result) {
		try {
			if (result.getState() == LoadState.SUCCESS) {
				// The reply body is URL-decoded as UTF-8 before it is parsed as JSON.
				String message = URLDecoder.decode(result.getMessage(), "UTF-8");
				parseDrugs(message);
			} else {
				// A failed page is rolled back so that the next load-more asks for it again: page
				// 3 failing sets pageIndex to 2, and the next onLoadMore requests 3. Page 1 is
				// never decremented.
				if (pageIndex > 1) {
					pageIndex--;
				}
				loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", refreshing);
			}			
			// Stops the list's loading indicator after both success and failure.
			listView.stopLoad();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, refreshing);
		}
	}

	// ViewLoad重新加载
	@Override
	public void onReload() {
		// 设置状态
		pageIndex = 1;
		loadDrugs();
		refreshing = false;
	}

	// ListView上拉加载
	@Override
	public void onLoadMore() {
		// The index is incremented even past the last page: at page 3 of 3 it becomes 4 and no
		// request is sent.
		pageIndex = pageIndex + 1;
		if (pageIndex <= pageCount) {
			loadDrugs();
		}
	}

	/**
	 * listType and brand always come from the intent here, replacing restored values; disease is
	 * built from the group id only when none was restored. The filter adapter exists only when a
	 * disease group was passed.
	 */
	protected void readIntent() {
		Intent intent = getIntent();
		listType = intent.getIntExtra("druglisttype", 1);
		commonDisease = (DiseaseGroup) intent.getSerializableExtra("diseaseGroup");
		if (commonDisease != null) {
			if (disease == null) {
				disease = new ValueItem();
				disease.code = commonDisease.id;
			}
			filterAdapter = new ValueAdapter(this);
			filterAdapter.setData(commonDisease.children);
		}
		brand = (Brand) intent.getSerializableExtra("brand");
		adapter = new DrugAdapter(this);
	}

	protected void initViews() {
		// Header
		backButton = (Button) this.findViewById(R.id.btn_header_back);
		filterButton = (Button) this.findViewById(R.id.btn_header_action);
		// XListView
		loadLayout = (RKLoadLayout) this.findViewById(R.id.lv_loadlayout);
		// Reload requests from the load layout arrive in onReload.
		loadLayout.setListener(this);
		loadLayout.showState(LoadState.LOADING, null, refreshing);

		listView = (RKXListView) this.findViewById(R.id.lv_drug);
		listView.setOnItemClickListener(this);
		// Pull-to-refresh is off; only load-more starts enabled, and parseDrugs updates it after
		// each reply.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setRKXListViewListener(this);
		listView.setAdapter(adapter);
		
		filterListView = (ListView) this.findViewById(R.id.lv_filter);
		filterListView.setAdapter(filterAdapter);
		filterListView.setOnItemClickListener(filterItemClickListener);
		
		setupHeader();
	}
	

	/**
	 * Type 4 uses the disease group name and type 5 the brand name; with an empty title the back
	 * button gets neither a label nor a click handler. Only type 4 shows the filter button.
	 */
	protected void setupHeader() {
		String title = "";
		switch (listType) {
		case 3:
			title = "药品查询";
			break;
		case 4:
			title = commonDisease.getName();
			break;
		case 5:
			title = brand.getName();
			break;
		default:
			break;
		}
		if (!title.equals("")) {
			backButton.setText(title);
			backButton.setOnClickListener(this);
		}


		if (listType == 4) {
			filterButton.setText("筛选");
			filterButton.setOnClickListener(this);
		}
	}

	// Header点击
	@Override
	public void onClick(View v) {
		// Both header buttons share this handler and are told apart by view id.
		switch (v.getId()) {
		case R.id.btn_header_back:
			onBackPressed();
			break;
		case R.id.btn_header_action:
			toggleFilter();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_druglist);

		// Restored values are read before readIntent, which may overwrite them.
		if (savedInstanceState != null) {
			listType = savedInstanceState.getInt("druglisttype");
			disease = (ValueItem) savedInstanceState.getSerializable("disease");
			brand = (Brand) savedInstanceState.getSerializable("brand");
		}
		// initViews needs the adapters made in readIntent, and loadDrugs needs the views from
		// initViews.
		readIntent();
		initViews();
		loadDrugs();
	}	

	// ListView点击
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView pv, View view, int position, long id) {
		// Position 0 is ignored; positions 1 through the adapter count open the drug detail screen
		// with the tapped PersonalInfo.
		if (position >= 1 && position <= pv.getAdapter().getCount()) {
			PersonalInfo drug = (PersonalInfo) pv.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, DrugDetailActivity.class);
			intent.putExtra("drug", drug);
			startActivity(intent);
		}
	}

	/**
	 * Saves the list type, disease and brand so that onCreate can read them back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("druglisttype", listType);
		outState.putSerializable("disease", disease);
		outState.putSerializable("brand", brand);
	}
}
