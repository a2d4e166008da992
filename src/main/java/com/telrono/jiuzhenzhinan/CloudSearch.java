/*
 * Hospital search page that works in two modes chosen by searchMode. In name-search mode it posts
 * the keyword to a hospital search service and shows the hits in hospitalAdapter. Otherwise it
 * queries the Baidu geosearch API around the device location, 20 hits per page, and fills
 * resultAdapter with pull-to-load paging. Both kinds of reply end in onResponse, which parses them
 * and dismisses the shared loading dialog. A category popup chooses which category a search
 * targets; a search for another category hands off to CommonPage and closes this page.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.cloud.CustomPoiInfo;
import com.baidu.mapapi.cloud.DetailResult;
import com.baidu.mapapi.cloud.GeoSearchListener;
import com.baidu.mapapi.cloud.GeoSearchResult;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;
import com.telrono.jiuzhenzhinan.controls.XXListView;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CategoryAdapter;
import unnamed.CategoryClickListener;
import unnamed.CategoryItem;
import com.alrinor.library.util.DensityUtils;
import unnamed.GeoSearchTask;
import unnamed.HospitalAdapter;
import unnamed.HospitalInfo;
import unnamed.LoadMoreTask;
import unnamed.LoadingDialog;
import unnamed.LocationHelper;
import unnamed.MessageDialog;
import unnamed.NetworkCallback;
import unnamed.ResultAdapter;
import unnamed.ResultClickListener;
import unnamed.SearchHandler;
import unnamed.SearchTextWatcher;

//云搜索api
public class CloudSearch extends BasePage implements View.OnClickListener,
		TextView.OnEditorActionListener,GeoSearchListener,NetworkCallback,XXListView.XListViewListener{

	private TextView titleText;
	private LinearLayout searchLayout;
	private RelativeLayout searchCateLayout;
	private RelativeLayout searchButtonLayout; 
	private EditText searchEditText;
	private ListView categoryListView;
	private TextView keywordText;
	
	//搜索标志
	private Boolean searchMode;
	private String keyword;//关键字
	/**
	 * Overwritten in onCreate from the "categoryId" extra, which defaults to 1.
	 */
	private int searchCategoryId=3;//搜索的分类
	/**
	 * Index into categoryAdapter.items, not a category id; performSearch reads the id at this
	 * index.
	 */
	private int selectedCategory=2;//当前选中的分类
	private List results;//搜索结果
	
	private XXListView listView;
	private CategoryAdapter categoryAdapter;
	private ResultAdapter resultAdapter;
	private HospitalAdapter hospitalAdapter;
	
	/**
	 * Page index sent as page_index; onRefresh resets it to 1 and onLoadMore advances it.
	 */
	private int currentPage=0;//当前页
	/**
	 * Derived from the reply's total in parseResults; it starts at 1, so no extra page loads
	 * before the first reply.
	 */
	private int totalPages=1;//总页数
	public String longitude;
	public String latitude;
	/**
	 * Compared with the requestType argument of parseResults: a match replaces the results, while
	 * loadMoreType (1) appends them.
	 */
	int requestType=0;//请求类型
	public int loadMoreType=1;//加载更多的类型
	private LoadingDialog loadingDialog;
	TextWatcher searchTextWatcher=new SearchTextWatcher(this);
	AdapterView.OnItemClickListener categoryClickListener=new CategoryClickListener(this);
	AdapterView.OnItemClickListener resultClickListener=new ResultClickListener(this);
	@SuppressLint("HandlerLeak")
	private Handler handler2=new SearchHandler(this);
	/**
	 * Static accessors let code outside this class, such as the listener and handler objects built
	 * with this page, read and change private state.
	 */
	public static XXListView getListView(CloudSearch search) {
		return search.listView;
	}
	public static void setSelectedCategory(CloudSearch search, int selectedCategory) {
		search.selectedCategory = selectedCategory;
	}
	public static void setSearchMode(CloudSearch search,Boolean searchMode) {
		search.searchMode =searchMode ;
	}
	public static ResultAdapter getResultAdapter(CloudSearch search) {
		return search.resultAdapter;
	}
	public static void triggerLoad(CloudSearch search) {
		search.loadResults();
	}
	public static TextView getKeywordText(CloudSearch search){
		return search.keywordText;
	}
	public static CategoryAdapter getCategoryAdapter(CloudSearch search){
		return search.categoryAdapter;
	}
	public static int getCurrentPage(CloudSearch search){
		return search.currentPage;
	}
	public static Handler getSearchHandler(CloudSearch search) {
		return search.handler2;
	}

	private void loadResults(){
		loadingDialog.show();
		if(searchMode){//精细搜索模式
			// Name search shows a single unpaged list, so pull-to-load is turned off.
			listView.setPullLoadEnable(false);
			listView.setAdapter(hospitalAdapter);
			postRequest("&name="+keyword, "AppSoHospital.axd");
			
		}else{
			listView.setPullLoadEnable(true);//开起加载更多功能
			listView.setAdapter(resultAdapter);
			// $1, $2 and $3 are replaced by longitude, latitude and currentPage; for example, page
			// 2 asks for page_index=2. The radius is 30000 and page_size is 20, matching the
			// division by 20 in parseResults.
			String url="http://api.map.baidu.com/geosearch/poi?location=$1,$2&radius=30000&page_size=20&page_index=$3&tag=%e5%8c%bb%e9%99%a2&filter=databox:6528%7csort_distance:1&scope=2&ak=YOUR_BAIDU_AK"
					.replace("$1", longitude).replace("$2", latitude).replace("$3", currentPage+"");
			thread=new Thread(new GeoSearchTask(this,url));
			thread.start();
		}
	}
	
	
	
	//点击search搜索
	private void performSearch(){
		if(noDataView!=null)
			noDataView.dismiss();
		// Blank or whitespace-only input does nothing.
		if(!searchEditText.getText().toString().trim().equals("")){
			searchMode=true;
			// Example: selectedCategory 2 reads the id of the third category item; the search
			// stays on this page only if that id equals searchCategoryId.
			int categoryId=((CategoryItem)categoryAdapter.items.get(selectedCategory)).id;
			if(searchCategoryId==categoryId){//如果需要搜索的分类就是当前页 
				keyword=searchEditText.getText().toString().trim();
				loadResults();
			}else{
				Intent intent = null;
				// Ids 1 and 2 open CommonPage in exact-search mode for that category; id 3 and any
				// other id build no intent, so nothing happens.
				switch(categoryId){
				case 1:
					intent=new Intent(this,CommonPage.class);
					intent.putExtra("categoryId", 1);
					intent.putExtra("search", true);//精确查找
					break;
				case 2:
					intent=new Intent(this,CommonPage.class);
					intent.putExtra("categoryId", 2);
					intent.putExtra("search", true);
					break;
				case 3:
					
					break;
				}
				if(intent!=null){
					// Uses the "keykord" key, the same one onCreate reads back as the keyword.
					intent.putExtra("keykord", searchEditText.getText().toString().trim());
					this.startActivity(intent);
					// This page closes, so the category page replaces it rather than stacking
					// above it.
					this.finish();
				}
			}
		}
	}
	@Override
	public final void onRefresh() {
		// Only the geosearch list refreshes; in name-search mode a pull refresh does nothing.
		if(!searchMode){
			currentPage=1;
			searchMode=false;//设置搜索模糊查找模式
			loadResults();
		}
	}
	//网络请求
	@Override
	public final void onResponse(Boolean success, String responseString) {
		if(success){
			if(searchMode){
				if(noDataView!=null)
					noDataView.dismiss();
				try {
					// results is shared by both modes, so it is cleared before each parse.
					results.clear();
					JSONArray array=new JSONObject(responseString).getJSONArray("datas");
					for(int i=0;i<array.length();i++){
						JSONObject object=array.getJSONObject(i);
						HospitalInfo info=new HospitalInfo();
						info.id=object.getInt("id");
						info.name=object.getString("name");
						info.rating=object.getString("rating");
						results.add(info);
					}
					hospitalAdapter.setItems(results);
					listView.setAdapter(hospitalAdapter);
				} catch (JSONException e) {
					// On a bad body, a message dialog naming the keyword is shown and the no-data
					// view is created.
					new MessageDialog(this, "无\""+keyword+"\"相关数据").show();
					new XNoDataView(this);
				}
			}else{
				// Passes this.requestType, so the comparison in parseResults takes the replace
				// branch.
				parseResults(responseString, requestType);
				stopLoading();
			}
		}else if(errorType==1){
			new LoadingDialog(this, "无相关信息");
		}else if(errorType==3){
			new LoadingDialog(this, "网络异常");
		}
		// Runs after success and failure alike; failures only create a message for errorType 1 or
		// 3.
		loadingDialog.dismiss();
	}
	@Override//地图搜索
	public void onGetGeoResult(GeoSearchResult result, int status,
			int error) {
		if (result != null) {
			// Each POI becomes a HospitalInfo named after it, with its list index as id.
			if (result.poiList != null&&result.poiList.size()>0) {
				List<CustomPoiInfo> list=result.poiList;
				for(int i=0;i<list.size();i++){
					CustomPoiInfo p=list.get(i);
					HospitalInfo info=new HospitalInfo();
					info.name=p.name;
					info.id=i;
				}
				
			}
		}
	}
	@Override
	public void onGetGeoDetailsResult(DetailResult result, int status, int error) {
		// ID详情搜索结果
		if (result != null) {
			if (result.content != null) {
				Toast.makeText(this, result.content.name, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "status:" + result.status, Toast.LENGTH_SHORT).show();
			}
		}
	}
	//解析结果
	public final void parseResults(String responseString,int requestType){
		results.clear();
		try {
			JSONObject jsonObject=new JSONObject(responseString);
			int totalNum=jsonObject.getInt("total");
			// Rounds up: a total of 45 gives 45%20=5, so 1+2=3 pages; a total of 40 gives exactly
			// 2.
			if(totalNum%20==0){
				totalPages=totalNum/20;//取整
			}else{
				totalPages=1+(totalNum/20);
			}
			JSONArray content=jsonObject.getJSONArray("content");
			for(int i=0;i<content.length();i++){
				JSONObject object=content.getJSONObject(i);
				HospitalInfo info=new HospitalInfo();
				info.name=object.getString("name");//名字
				info.distance=object.getDouble("distance");
				Double distance=object.getDouble("distance");
				// Under 1000 the metre value is printed as is, so 850.0 gives "850.0米"; otherwise
				// it is shown in km to one decimal, so 2360 gives "2.4公里".
				if(distance<1000){
					info.distanceText=distance+"米";
				}else{
					info.distanceText=String.format("%.1f", (distance/1000))+"公里";
				}
				// The id comes from the entry's "ext" object.
				info.id=object.getJSONObject("ext").getInt("ID");
				results.add(info);
			}
			if(requestType==this.requestType){//如果刷新
				resultAdapter.setData(results);
				listView.setAdapter(resultAdapter);
			}else if(requestType==loadMoreType){
				resultAdapter.addData(results);
			}
		} catch (JSONException e) {
			// A missing field drops the whole page; entries parsed before the error stay in
			// results, but no adapter is updated.
			new MessageDialog(this, "无\""+keyword+"\"相关信息");
			new XNoDataView(this);
		}
		
	}
	@Override
	public final void onLoadMore() {
		// pullRefreshEnabled is cleared even when no further page exists.
		pullRefreshEnabled=false;
		// Stops at the last page: with 3 pages, indices 0 and 1 advance, but at index 2 the check
		// 3<3 fails.
		if(currentPage+1<totalPages)//判断一下 上限值
		{
			searchMode=false;//显示方式
			currentPage++;
			loadingDialog.show();
			// The next page is fetched by LoadMoreTask on its own thread.
			new Thread(new LoadMoreTask(this)).start();
		}
	}
	//停止刷新或者加载更多
	public final void stopLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingDialog.dismiss();
		// Once currentPage reaches the last index, totalPages-1, pull-to-load is turned off.
		if(currentPage+1==totalPages){//已到最后一页
			listView.setPullLoadEnable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_cate_lly:
			// Drops the category popup below the whole search bar.
			popupWindow.showAsDropDown(searchLayout);
			break;
		case R.id.searchbox_search_btn:
			performSearch();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudserch_main);
		responseListener=CloudSearch.this;
		// The "search" extra picks the mode for the first loadResults call at the end of onCreate.
		searchMode=getIntent().getBooleanExtra("search", false);
		keyword=getIntent().getStringExtra("keykord");
		searchCategoryId=getIntent().getIntExtra("categoryId", 1);
		results=new ArrayList();
		// Index 1 is used as latitude and index 2 as longitude; both go into the geosearch URL.
		String[] location = LocationHelper.getLocation(this);
		latitude=location[1];
		longitude=location[2];
		loadingDialog=new LoadingDialog(this);
		
		//加载页面 第一页 医院
		titleText=(TextView)findViewById(R.id.commonpage_title);
		titleText.setText(R.string.main_jjxy);
		listView=(XXListView)findViewById(R.id.common_listview_xxListView1);
		listView.setOnItemClickListener(resultClickListener);
		//设置X属性
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		hospitalAdapter=new HospitalAdapter(this);
		resultAdapter=new ResultAdapter(this);
		
		searchCateLayout=(RelativeLayout)findViewById(R.id.search_cate_lly);
		searchLayout=(LinearLayout)findViewById(R.id.search_lly);
		searchButtonLayout=(RelativeLayout)findViewById(R.id.searchbox_search_btn);
		searchEditText=(EditText)findViewById(R.id.searchbox_editText1);
		keywordText=(TextView)findViewById(R.id.keyword_tv);
		//加载分类
		keywordText.setText("医院");//初始设定默认值
		View popView=LayoutInflater.from(this).inflate(R.layout.search_category, null);
		// The popup is 50 by 100 dp converted to pixels; it is only built here and is shown from
		// onClick.
		showPopupWindow(popView, DensityUtils.dpToPx(this, 50), DensityUtils.dpToPx(this, 100));
		categoryListView=(ListView)popView.findViewById(R.id.search_listView1);
		categoryAdapter=new CategoryAdapter(this);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(categoryClickListener);
		
		
		//设置监听事件
		searchButtonLayout.setOnClickListener(this);
		searchCateLayout.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(this);
		searchEditText.addTextChangedListener(searchTextWatcher);
		
		//有传入关键字时填入搜索框
		if(keyword!=null){
			// A passed-in keyword is put in the box, so a name search started from another page
			// shows its text.
			searchEditText.setText(keyword);
		}else{
			searchEditText.setHint("搜索医院");
		}
		keywordText.setText("医院");//默认分类
		loadResults();
	}
	@Override
	protected void onDestroy() {
		XApplication app = (XApplication) this.getApplication();
		//释放全局服务对象
		if (app.mapManager!= null) {
			app.mapManager.destroy();
			app.mapManager = null;
		}
		dismissDialog();
		super.onDestroy();
		
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(!searchEditText.getText().toString().trim().equals("")){
			if(actionId==EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_ACTION_UNSPECIFIED){
				this.performSearch();
			}
		}
		// Returning false lets the editor's default action still run after a search.
		return false;
	}

}
