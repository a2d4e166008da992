/*
 * Shows a list of doctors for the category id passed in the "cid" extra, and opens a detail page
 * when one is tapped. onCreate sets up the list and adapter, shows a loading dialog and starts a
 * background request through BasePage.postRequest, with this page as responseListener. onResponse
 * later parses the "datas" array into DoctorInfo items, fills the adapter and dismisses the
 * dialog. Subclasses supply loadData, which runs right after the request is started.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DoctorAdapter;
import unnamed.DoctorInfo;
import unnamed.LoadingDialog;
import unnamed.NetworkCallback;

//医生基类
public abstract class BaseDoctor extends BasePage implements AdapterView.OnItemClickListener, NetworkCallback{
	
	private XListView listView;
	private DoctorAdapter adapter;
	public int categoryId;
	
	/**
	 * Raw list holding DoctorInfo items; list positions map onto it shifted by one (see
	 * onItemClick).
	 */
	private List doctors;
	private LoadingDialog loadingDialog;
	
	@Override
	public final void onResponse(Boolean success, String response) {
		if(success){
			try {
				JSONArray array=new JSONObject(response).getJSONArray("datas");
				for(int i=0;i<array.length();i++){
					JSONObject object=array.getJSONObject(i);
					DoctorInfo info=new DoctorInfo();
					info.id=object.getInt("id");
					info.name=object.getString("name");
					info.title=object.getString("title");
					info.hospitalName=object.getString("hospitalname");
					info.hospitalId=object.getInt("hospitalid");
					// Labels are prefixed here so the adapter can show the strings as they are.
					info.goodAt="擅长:"+object.getString("goodat");
					info.departmentName="科室:"+object.getString("departmentname");
					info.imageUrl=object.getString("imgurl");
					
					doctors.add(info);
				}
				adapter.setItems(doctors);
			} catch (JSONException e) {
				// A missing key or malformed body stops parsing midway; items parsed before the
				// error stay in doctors, but the adapter is not updated.
				new XNoDataView(this);
			}
		}
		// Reached on success, failure and parse errors alike, so the dialog does not stay open
		// after a response.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keshi_to_doctorjieshao);
		// Set before postRequest so the listener is in place when the request thread starts.
		responseListener=this;
		doctors=new ArrayList<DoctorInfo>();
		categoryId=getIntent().getIntExtra("cid", 0);
		listView=(XListView)findViewById(R.id.doctor_xListView1);
		adapter=new DoctorAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		postRequest("&id="+categoryId, "AppDepartmentDoctor.axd");
		loadData();
	}
	//抽象方法 让子类去加载数据
	public abstract void loadData();
		
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and doctors.size()+1 are skipped, and the rest shift down by one: with 5
		// doctors, taps at 1–5 open indices 0–4, while 0 and 6 do nothing.
		if(position!=0 && position!=doctors.size()+1){
			Intent intent=new Intent(this, DoctorDetail.class);
			intent.putExtra("doctor", (Serializable)doctors.get(position-1));
			startActivity(intent);
		}
		
	}
}
