/*
 * Shows the experts of the hospital passed in the "hospital" extra. onCreate wires the list, side
 * bar and progress bar, then schedules a DoctorLoadTask one second later. loadDoctors posts the
 * hospital id to AppHospitalDoctor.axd. onResponse appends DoctorInfo2 records and notifies the
 * adapter, and a row click opens JBKdetail with that doctor's id and name as "cid" and "cname".
 * Static accessors expose the inflater and the doctors list to code outside the class.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;
import com.telrono.jiuzhenzhinan.controls.XProgressBar;
import com.telrono.jiuzhenzhinan.controls.XSideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DoctorInfo2;
import unnamed.DoctorListAdapter;
import unnamed.DoctorLoadTask;
import unnamed.HospitalInfo;
import unnamed.NetworkCallback;

public class TjZhuanjia extends BasePage implements AdapterView.OnItemClickListener, NetworkCallback {

	private HospitalInfo hospital;
	private XListView listView;
	private DoctorListAdapter adapter;
	private XSideBar sideBar;
	public XProgressBar progressBar;
	
	// 医生数据列表
	private List doctors;

	private LayoutInflater inflater;

	public static LayoutInflater getInflater(TjZhuanjia zhuanjia){
		return zhuanjia.inflater;
	}
	
	public static List getDoctors(TjZhuanjia zhuanjia){
		return zhuanjia.doctors;
	}
	
	/**
	 * 请求该医院的专家列表
	 */
	public static void loadDoctors(TjZhuanjia zhuanjia) {
		zhuanjia.postRequest("&id=" + zhuanjia.hospital.id, "AppHospitalDoctor.axd");
	}

	@Override
	public final void onResponse(Boolean success, String response) {
		if (success){
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray datas = jsonObject.getJSONArray("datas");
	
				for (int i = 0; i < datas.length(); i++) {
					JSONObject dataItem = datas.getJSONObject(i);
					DoctorInfo2 doctor = new DoctorInfo2();
					doctor.id = dataItem.getInt("id");
					doctor.name = dataItem.getString("name");
					doctor.firstLetter = dataItem.getString("firstletter");
	
					// Joins department names, each followed by two spaces: names "A" and "B" give
					// "A  B  ".
					JSONArray departments = dataItem.getJSONArray("disasedoctor");
					doctor.names ="";
					for (int j = 0; j < departments.length(); j++) {
						JSONObject deptObject = departments.getJSONObject(j);
						doctor.names = doctor.names + deptObject.getString("name" ) + "  ";
					}
					
					doctors.add(doctor);
				}
				
				// The list is not handed to the adapter here; it is only notified that the data
				// changed.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
	
			}
		}
		
		// progressBar is always created in onCreate, so it is hidden after any response, including
		// a failed one.
		this.progressBar.hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tj_zhuanjia_main);

		responseListener = this;
		
		this.hospital = (HospitalInfo) getIntent().getSerializableExtra(
				"hospital");

		this.doctors = new ArrayList();

		this.inflater =(LayoutInflater) TjZhuanjia.this.getSystemService(LAYOUT_INFLATER_SERVICE);

		// 专家列表
		this.listView = (XListView) findViewById(R.id.common_listview_xListView1);
		this.adapter = new DoctorListAdapter(this);

		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		
		this.sideBar = (XSideBar) findViewById(R.id.xSideBar1);
		this.sideBar.setListView(listView, adapter);
		
		progressBar = new XProgressBar(this);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.addContentView(progressBar, mLayoutParams);
		progressBar.show();
	    
		// The 1000 ms delay runs the load task on the main thread after onCreate has finished.
		new Handler().postDelayed(new DoctorLoadTask(this), 1000);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releases the side bar that setListView bound to the list and adapter.
		this.sideBar.release();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Equivalent to 1 <= position <= doctors.size(); row k shows doctors.get(k - 1).
		if (position >= 1 && position - 1 < doctors.size()) {
			Intent intent = new Intent(TjZhuanjia.this, JBKdetail.class);
			intent.putExtra("cid",((DoctorInfo2) doctors.get(position - 1)).id);
			intent.putExtra("cname", ((DoctorInfo2) doctors.get(position - 1)).name);
			startActivity(intent);
		}
	}

}
