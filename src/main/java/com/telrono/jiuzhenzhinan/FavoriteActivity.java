/*
 * Shows the signed-in user's saved doctors and hospitals as a paged list of 10 per page, with more
 * pages loaded through the list's pull-to-load. initData attaches the adapter and requests page 1
 * from "appuserv4.axd" with type "shoucang". Each response passes through onResult to
 * parseFavorites, which works out the page count from "totalcount", turns load-more on or off and
 * appends items to the shared favorites list. onLoadMore advances pageIndex and requests the next
 * page, guarded by isLoading. Tapping a row opens a doctor or hospital detail screen built from
 * the item's id.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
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

import com.alrinor.library.net.LoadState;
import unnamed.FavoriteAdapter;
import unnamed.Doctor;
import unnamed.FavoriteItem;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import unnamed.ApiResponse;
import unnamed.UserSession;

public class FavoriteActivity extends BaseNavActivity implements AdapterView.OnItemClickListener,BaseActivity.ResultCallback,XXListView.XListViewListener{

	private RKModelessLoadLayout loadLayout;
	private XXListView favoriteList;
	
	private ArrayList favorites;
	private FavoriteAdapter adapter;
	
	private int pageIndex = 1;
	private int pageCount = 1;
	private boolean canLoadMore = false;
	private boolean isLoading = false;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_favorite;
	}

	@Override
	protected void setTitleStyle(TextView tv) {
		tv.setText("我的收藏");
	}

	@Override
	protected void initViews() {
		// Registers this activity as BaseActivity's callback so that responses to request() reach
		// onResult.
		callback = this;
		favorites = new ArrayList();
		adapter = new FavoriteAdapter(this, favorites);
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		favoriteList = (XXListView) findViewById(R.id.xlistview);
		// Both pull gestures start disabled; parseFavorites turns load-more on only while pages
		// remain.
		favoriteList.setPullRefreshEnable(false);
		favoriteList.setPullLoadEnable(false);
		favoriteList.setXListViewListener(this);
		favoriteList.setOnItemClickListener(this);
		favoriteList.setAdapter(adapter);
		loadFavorites();
	}
	
	private void loadFavorites(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", UserSession.getInstance(this).getUserName());
		params.put("type", "shoucang");
		params.put("pageindex", String.valueOf(pageIndex));
		// The page size of 10 must match the divisor used for pageCount in parseFavorites.
		params.put("pagesize", String.valueOf(10));
		request("appuserv4.axd", params);
	}

	@Override
	public void onResult(ApiResponse res) {
		// Clears the flag set in onLoadMore so that the next pull can request another page.
		isLoading = false;
		String json = res.getData();
		loadLayout.setState(res.getState(), res.getMessage(), canLoadMore);
		if(json == null || json.equals("")){
			return;
		}else{
			parseFavorites(json);
		}
	}
	
	private void parseFavorites(String json){
		try {
			JSONObject root = new JSONObject(json);
			int count = root.getInt("totalcount");
			// Ceiling division by the page size: 23 items give 3 pages, 20 give 2, and 0 give 0.
			pageCount = (count%10) == 0?count/10:count/10+1;
			// For example, with 3 pages, load-more stays on for pages 1 and 2 and turns off once
			// page 3 arrives.
			if(pageIndex < pageCount){
				favoriteList.setPullLoadEnable(true);
			}else{
				favoriteList.setPullLoadEnable(false);
			}
			
			JSONArray datas = root.getJSONArray("datas");
			// An empty page shows the no-data state and returns before the adapter is notified.
			if(datas.length() <= 0){
				loadLayout.setState(LoadState.NODATA, "暂无数据", canLoadMore);
				return;
			}
			
			for(int i = 0; i < datas.length(); i++){
				JSONObject o = datas.getJSONObject(i);
				FavoriteItem item = new FavoriteItem();
				// In onItemClick, an ishospital value of 0 opens a doctor screen and any other
				// value opens a hospital screen.
				item.setIsHospital(o.getInt("ishospital"));
				item.setId(o.getInt("id"));
				item.setImgUrl(o.getString("imgurl"));
				item.setName(o.getString("name"));
				item.setHospital(o.getString("hospital"));
				item.setTitle(o.getString("title"));
				item.setDepartment(o.getString("department"));
				favorites.add(item);
			}
			
			// canLoadMore becomes true after any page that yields items, and it is passed to the
			// load layout on later state changes.
			if(pageIndex == 1) canLoadMore = true;
			adapter.notifyDataSetChanged();
			
			canLoadMore = true;
			
		} catch (Exception e) {
			System.out.println("e="+e.toString());
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", canLoadMore);
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Position 0 is ignored and the other rows map to favorites[position-1], because the list
		// places one row ahead of the data.
		if (position == 0)
			return;
		FavoriteItem item = (FavoriteItem) favorites.get(position-1);
		int type = item.getIsHospital();
		int pid = item.getId();
		Intent intent = new Intent();
		if(type == 0){//医生
			// Only the id and name are passed to the doctor screen, and only the id for a
			// hospital.
			Doctor doc = new Doctor();
			doc.setId(pid);
			doc.setName(item.getName());
			intent.setClass(this, JJXYDoctorDetailActivity.class);
			intent.putExtra("doctor", doc);
		}else{
			Hospital hos = new Hospital();
			hos.setId(pid);
			intent.setClass(this, JJXYHospitalDetailActivity.class);
			intent.putExtra("hospital", hos);
		}
		startActivity(intent);
	}

	/**
	 * Left empty; pull-to-refresh is disabled in initData.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// isLoading blocks overlapping page requests until onResult clears it.
		if(!isLoading){
			isLoading = true;
			pageIndex++;
			// Requests only while pageIndex is within pageCount; with 3 pages, a pull on page 3
			// raises pageIndex to 4 and sends nothing.
			if(pageIndex <= pageCount){
				loadFavorites();
			}
		}
	}

}
