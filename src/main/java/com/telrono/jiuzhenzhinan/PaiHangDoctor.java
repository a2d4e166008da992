/*
 * Shows a paged list of ranked doctors and opens a doctor's detail page on tap. loadData posts the
 * current pageIndex to appdepartmentclassdoctor.axd. onResponse appends the parsed rows to
 * doctors, hands the list to the adapter and derives pageCount from totalcount, which decides
 * whether pulling up may load more. onLoadMore advances pageIndex and onRefresh resets it and
 * clears the list, and both end in loadData, so these three methods keep pageIndex, pageCount and
 * doctors in step.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XXListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DoctorAdapter2;
import unnamed.DoctorInfo;
import unnamed.LoadingDialog;
import unnamed.NetworkCallback;

/**
 * 排行医生
 */
public class PaiHangDoctor extends BasePage  implements AdapterView.OnItemClickListener,NetworkCallback,XXListView.XListViewListener{
	private LoadingDialog loadingDialog;
	private DoctorAdapter2 adapter;
	/**
	 * Holds every page loaded so far, in page order; onRefresh is the only place it is emptied.
	 */
	private List doctors;
	private int pageCount = 1;
	/**
	 * 1-based page number sent in the next request; raised by onLoadMore and lowered again when
	 * that request fails.
	 */
	private int pageIndex =1;
	int modeDefault = 0,modeAlt = 1;
	private XXListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_xxlistview);
		responseListener=this;
		doctors = new ArrayList();

		loadingDialog =new LoadingDialog(this);
		listView=(XXListView) findViewById(R.id.common_listview_xxListView1);
		adapter=new DoctorAdapter2(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		loadData();
		listView.setPullLoadEnable(false);

	}
	private void loadData(){
		loadingDialog.show();
		// The page number is formatted into the query, e.g. page 2 gives "&action=mingyin&page=2".
		postRequest(String.format("&action=mingyin&page=%s",pageIndex), "appdepartmentclassdoctor.axd");
	}

	@Override
	public void onResponse(Boolean succ, String result) {
		if (succ) {
			if (noDataView!=null) {
				noDataView.hide();
			}
			try {
				JSONObject object = new JSONObject(result);
				JSONArray jArray=object.getJSONArray("datas");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json= jArray.getJSONObject(i);
					DoctorInfo doctorInfo=new DoctorInfo();
					doctorInfo.id=json.getInt("id");
					doctorInfo.name=json.getString("name");
					doctorInfo.title=json.getString("title");
					doctorInfo.hospitalName=json.getString("hospitalname");
					doctorInfo.hospitalId=json.getInt("hospitalid");
					doctorInfo.goodAt="擅长:"+json.getString("goodat");
					doctorInfo.departmentName= "科室:"+json.getString("departmentname");
					doctorInfo.imageUrl=json.getString("imgurl");
					// Rows are appended to earlier pages rather than replacing them; a
					// JSONException part way leaves the rows added before it in the list.
					doctors.add(doctorInfo);
				}
				adapter.setData(doctors);
				int count = object.getInt("totalcount");

				// Ten rows per page, rounded up: totalcount 25 gives 2 full pages plus 1 partial,
				// so 3; totalcount 20 gives 2; totalcount 0 gives 0, which then disables loading
				// more.
				pageCount = (count % 10 == 0)? count/10:(count/10 + 1);
				if (pageCount <= pageIndex ) {
					listView.setPullLoadEnable(false);
				}else {
					listView.setPullLoadEnable(true);
				}
			} catch (JSONException e) {
			}

		}else {
			// Undoes the increment from onLoadMore so the next load-more asks for the same page
			// again; page 1 is never lowered.
			if (pageIndex > 1) pageIndex--;
			// 1: 无相关信息, 3: 网络异常
			if (errorType==1) {
				new LoadingDialog(this, "无相关信息");
			}else if (errorType==3) {
				new LoadingDialog(this, "网络异常");
			}		}
		pullRefreshEnabled=false;
		// Runs on success and failure alike, so the refresh and load-more indicators and the
		// loading dialog are stopped after every response.
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingDialog.dismiss();
		if (pageIndex==pageCount) {
			listView.setPullLoadEnable(false);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
			// List positions are one ahead of the doctors list; position 0 and doctors.size()+1
			// match no doctor and are ignored, e.g. position 3 opens doctors.get(2).
			if (position!=0 && position!=doctors.size()+1) {
				Intent intent=new Intent(this, DoctorDetail.class);
				intent.putExtra("doctor", (Serializable)doctors.get(position-1));
				startActivity(intent);
			}

	}


	@Override
	public void onLoadMore() {
		// No request once the last known page is loaded; the initial pageCount of 1 blocks this
		// until a response sets it.
		if (pageIndex<pageCount) {
			pageIndex++;
			loadData();
		}
	
	}


	@Override
	public void onRefresh() {
		pageIndex=1;
		doctors.clear();
		loadData();
	}
	
}
