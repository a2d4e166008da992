/*
 * Shows a paged list of drugs, 20 per page, found by keyword, disease or brand according to
 * drugListType. loadDrugs sends the query for the current pageIndex. onResult parses the JSON into
 * Drug items: page 1 replaces the adapter's list and later pages are appended. Pulling up loads
 * the next page while pageIndex is within pageCount, and an empty or failed page rolls pageIndex
 * back. Tapping an item opens YYZNDrugDetailActivity with that Drug.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Brand;
import unnamed.Disease;
import unnamed.Drug;
import unnamed.DrugListAdapter;
import com.alrinor.library.net.LoadState;

public class YYZNDrugListActivity extends BaseNavActivity implements 
		AdapterView.OnItemClickListener, RKModelessLoadLayout.OnRetryListener , BaseActivity.ResultCallback, XXListView.XListViewListener {

	
	/**
	 * 1 searches by keyword as "name", 2 by disease id, 3 by keyword as "yaopin", 4 by disease id
	 * as "cd", and 5 by brand id. Any other value sends no request and leaves the default title.
	 */
	private int drugListType; //药品列表类型,决定查询方式和标题
	private Disease disease; //疾病对象
	private Brand brand; //品牌对象
	private String keyword; //关键字
	private RKModelessLoadLayout loadLayout;
	private XXListView listView;
	private DrugListAdapter adapter;
	private int pageIndex = 1; //默认第一页
	private int pageCount = 1; //记录总页数
	/**
	 * Passed to every setState call. It becomes true after page 1 is parsed, and onRetry and
	 * onRefresh set it back to false after sending their request.
	 */
	private boolean refreshing = false; //分离刷新和加载动画
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		callback = this;

		// On restore, the saved query values replace the ones initViews read from the intent
		// before the first load.
		if(savedInstanceState != null){
			drugListType = savedInstanceState.getInt("druglisttype");
			keyword = savedInstanceState.getString("keyword");
			disease = (Disease)savedInstanceState.getSerializable("disease");
			brand = (Brand)savedInstanceState.getSerializable("brand");
		}
		
		loadDrugs();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_nav_xlistview;
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		// A missing extra defaults to the keyword search.
		drugListType = intent.getIntExtra("druglisttype", 1);
		keyword = intent.getStringExtra("keyword");
		disease = (Disease)intent.getSerializableExtra("disease");
		brand = (Brand)intent.getSerializableExtra("brand");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt("druglisttype", drugListType);
		outState.putSerializable("disease", disease);
		outState.putString("keyword", keyword);
		outState.putSerializable("brand", brand);
	}

	@Override
	protected void setTitleStyle(TextView title) {
		String titleText = null;
		switch(drugListType){
		case 1:
		case 3:
			titleText = "药品查询";
			break;
		case 2:
		case 4: 
			// Types 2 and 4 need a non-null disease and type 5 a non-null brand; the same holds in
			// loadDrugs.
			titleText = disease.getName();
			break;
		case 5:
			titleText = brand.getName();
			break;
		}
		
		if(titleText != null)
			title.setText(titleText);
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		loadLayout.setState(LoadState.LOADING, null, refreshing);

		listView = (XXListView) findViewById(R.id.xlistview);
		listView.setOnItemClickListener(this);
		// Only pull-up loading is enabled, so paging happens through onLoadMore.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new DrugListAdapter(this);
		listView.setAdapter(adapter);
	}

	private void loadDrugs() { //根据type加载药品列表
		loadLayout.setState(LoadState.LOADING, null, refreshing);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageindex", String.valueOf(pageIndex));
		// The page size must match the divisor 20 in parseDrugList, or pageCount would be wrong.
		params.put("pagesize", String.valueOf(20));
		switch (drugListType) {
		case 1://关键字查询
			params.put("name", keyword);
			params.put("type", "listyaopin");
			request("AppSoDrug.axd", params);
			break;
		case 2://疾病id查询
			params.put("id", String.valueOf(disease.getId()));
			params.put("type", "listyaopin");
			request("AppDrug.axd", params);
			break;
		case 3://按药品名查询
			params.put("yaopin", keyword);
			params.put("type", "listyaopin");
			request("AppSoDrug.axd", params);
			break;
		case 4://根据疾病id按cd查询
			params.put("cd", String.valueOf(disease.getId()));
			params.put("type", "listyaopin");
			request("AppDrug.axd", params);
			break;
		case 5://根据品牌查询药品
			params.put("qy", String.valueOf(brand.getId()));
			params.put("type", "listyaopin");
			request("AppDrug.axd", params);
			break;
		}
	}

	@Override
	public void onResult(ApiResponse response) {
		// Stopping the load-more footer first means it ends on every response, whether it
		// succeeded or failed.
		listView.stopLoadMore();
		loadLayout.setState(response.getState(),
				response.getMessage(), refreshing);
		String result = response.getData();
		if (result != null && !"".equals(result)) {
			parseDrugList(result);
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}
	
	private void parseDrugList(String result) {
		ArrayList drugList = new ArrayList();
		Drug drug;
		try {
			JSONObject resultJson = new JSONObject(result);
			int count = resultJson.getInt("totalcount");
			// This is a ceiling division: a totalcount of 45 gives 45 / 20 + 1 = 3 pages, while 40
			// gives exactly 2.
			pageCount = count % 20 == 0 ? count
					/ 20 : (count / 20 + 1);
			// Pull-up stays on only while pages remain; on page 3 of 3 it is turned off.
			if (pageIndex < pageCount)
				listView.setPullLoadEnable(true);
			else
				listView.setPullLoadEnable(false);

			JSONArray dataArray = resultJson.getJSONArray("datas");

			if (dataArray.length() > 0) {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject json = dataArray.getJSONObject(i);
					drug = new Drug();
					drug.setId(json.getInt("id"));
					drug.setName(json.getString("name"));
					drug.setImageUrl(json.getString("imgurl"));
					double price = json.getDouble("price");
					// A price of zero or below shows "暂无"; otherwise the double is shown with "￥",
					// so 12.5 becomes "￥12.5".
					if (price <= 0)
						drug.setPrice("暂无");
					else {
						drug.setPrice("￥" + price);
					}
					drug.setContent(json.getString("content"));
					drugList.add(drug);
				}

				// Page 1, which includes retry and refresh, replaces the list; any later page is
				// appended.
				if (pageIndex == 1) {
					adapter.setItems(drugList);
					refreshing = true;
				} else
					adapter.addItems(drugList);
			} else {
				// An empty "datas" array shows the no-data state and rolls back the page
				// increment.
				loadLayout.setState(LoadState.NODATA, "暂无数据", refreshing);
				if (pageIndex > 1)
					pageIndex--;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error rolls back the page increment and shows the fail state.
			if (pageIndex > 1)
				pageIndex--;
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力",
					refreshing);
		}
	}

	@Override
	public void onRetry() {
		// Retry and refresh both restart from page 1, so the adapter's list is replaced rather
		// than appended to.
		pageIndex = 1;
		loadDrugs();
		refreshing = false;
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadDrugs();
		refreshing = false;
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		// Past the last page, pageIndex stays incremented and no request is sent: with pageCount
		// 3, pageIndex moves from 3 to 4 and nothing loads.
		if(pageIndex <= pageCount){
			loadDrugs();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items are read from the list view's own adapter using the clicked position unchanged;
		// position 0 never opens a detail page.
		if(position>=1&&position<=listView.getAdapter().getCount()){
			Drug selectedDrug = (Drug) listView.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, YYZNDrugDetailActivity.class);
			intent.putExtra("drug", selectedDrug);
			startActivity(intent);
		}
	}

}
