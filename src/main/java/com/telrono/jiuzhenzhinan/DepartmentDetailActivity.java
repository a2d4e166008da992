/*
 * Lists the doctors of one department in a hospital and opens a doctor's detail screen when a row
 * is tapped. The hospital and department come from intent extras or, after recreation, from the
 * saved state. After super.onCreate returns, loadDoctors sends the department id to
 * "AppDepartmentDoctor.axd". onResult parses the "datas" array into Doctor objects, binds them to
 * the list, and drives the load layout through loading, no-data or failure states, with retry
 * calling loadDoctors again.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alrinor.library.net.LoadState;
import unnamed.DoctorListAdapter;
import unnamed.Department;
import unnamed.Doctor;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import unnamed.ApiResponse;

public class DepartmentDetailActivity extends BaseNavActivity implements         
AdapterView.OnItemClickListener, RKModelessLoadLayout.OnRetryListener,BaseActivity.ResultCallback{

	private RKModelessLoadLayout loadLayout;
	private ListView doctorListView;
	private DoctorListAdapter docAdapter;
	private ArrayList doctors;
	private Hospital hospital;
	private Department dept;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity as BaseActivity's callback so that responses to request() reach
		// onResult.
		callback = this;
		
		// On recreation, dept and hospital come from the bundle written by onSaveInstanceState
		// under the same keys.
		if(savedInstanceState != null){
			dept = (Department) savedInstanceState.getSerializable("department");
			hospital = (Hospital) savedInstanceState.getSerializable("hospital");
		}
		
		// Uses loadLayout and dept, so both must already be set when super.onCreate returns.
		loadDoctors();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putSerializable("department", dept);
		outState.putSerializable("hospital", hospital);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_nav_listview;
	}

	@Override
	protected void setTitleStyle(TextView tv) {
		tv.setText(dept.getName());
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout)findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		
        doctorListView = (ListView) findViewById(R.id.guide_list);

		doctorListView.setOnItemClickListener(this);
	}

	@Override
	protected void initViews() {
		hospital = (Hospital) this.getIntent().getSerializableExtra("hospital");
		dept = (Department) this.getIntent().getSerializableExtra("department");
		// Created once per screen; parseDoctors appends to it, and onItemClick indexes into it.
		doctors = new ArrayList();
	}
	
	private void loadDoctors(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(dept.getId()));
		loadLayout.setState(LoadState.LOADING,null,false);
		request("AppDepartmentDoctor.axd", params);
	}
	
	@Override
	public void onResult(ApiResponse res) {
		
		// The response state is applied first; parseDoctors may later replace it with NODATA or
		// LOAD_FAIL.
		loadLayout.setState(res.getState(),res.getMessage(),false);
		
		String result = res.getData();
		// Null or empty data ends here, leaving the state reported by the response on screen.
		if(result == null || "".equals(result)){
			return;
		}else{
			parseDoctors(result);
		}
	}
	
	private void parseDoctors(String json){
		try {
			JSONObject root = new JSONObject(json);
			JSONArray docs = root.getJSONArray("datas");
			// An empty array shows the no-data state; the loop then adds nothing and an adapter
			// over the empty list is still attached.
			if(docs.length() == 0){
				loadLayout.setState(LoadState.NODATA,"暂无数据",false);
			}
			for(int i = 0; i < docs.length(); i++){
				JSONObject doc = docs.getJSONObject(i);
				Doctor didao = new Doctor();
				didao.id = doc.getInt("id");
				didao.name = doc.getString("name");
				didao.title = doc.getString("title");
				didao.hospitalName = doc.getString("hospitalname");
				didao.hospitalId = doc.getInt("hospitalid");
				// The "擅长:" label is prefixed here so the adapter can show the text as is.
				didao.goodAt = "擅长:" + doc.getString("goodat");
				didao.departmentName = doc.getString("departmentname");
				didao.imgUrl = doc.getString("imgurl");
				doctors.add(didao);
			}
			
			docAdapter = new DoctorListAdapter(this, doctors);
			doctorListView.setAdapter(docAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
			loadLayout.setState(LoadState.LOAD_FAIL,"网络不给力",false);
		}
	}

	@Override
	public void onRetry() {
		loadDoctors();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, JJXYDoctorDetailActivity.class);
		// The row position is used directly as the list index, and the current hospital is passed
		// along with the chosen doctor.
		intent.putExtra("doctor", (Serializable)doctors.get(position));
		intent.putExtra("hospital", hospital);
		startActivity(intent);
	}

}
