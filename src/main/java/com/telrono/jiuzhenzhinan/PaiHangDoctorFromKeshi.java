/*
 * Lists the doctors for one department category passed in as the "cid" extra, and opens
 * DoctorDetail on tap. onCreate sends a single request carrying the first element of the stored
 * location as region plus the category id. onResponse parses the "datas" array into the same
 * doctors list the adapter was built with, so notifyDataSetChanged is enough to show the new rows.
 * There is no paging or refresh.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DoctorInfo;
import unnamed.KeshiDoctorAdapter;
import unnamed.LoadingDialog;
import unnamed.LocationHelper;
import unnamed.NetworkCallback;

/**   
 * 科室排行医生
 */
public class  PaiHangDoctorFromKeshi extends BasePage
		implements AdapterView.OnItemClickListener, NetworkCallback {
	private List doctors;
	private KeshiDoctorAdapter adapter;
	private LoadingDialog loadingDialog;
	/**
	 * Read from the "cid" extra; 0 when the extra is missing.
	 */
	private int categoryId;
	private XListView listView;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		inflater = LayoutInflater.from(this);
		responseListener=this;
		categoryId=getIntent().getIntExtra("cid", 0);
		doctors = new ArrayList();
		loadingDialog =new LoadingDialog(this);
		listView=(XListView) findViewById(R.id.common_listview_xListView1);
		// The adapter receives the doctors list itself, so rows added in onResponse appear without
		// another setData call.
		adapter=new KeshiDoctorAdapter(this, doctors);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadingDialog.show();
		// The query carries no page parameter, so this is the only request the page makes.
		postRequest("&region="+LocationHelper.getLocation(this)[0]+"&id="+categoryId, "appdepartmentclassdoctor.axd");
	}


	@Override
	public void onResponse(Boolean succ, String result) {
		if (succ) {
			try {
				JSONObject object = new JSONObject(result);
				JSONArray jArray = object.getJSONArray("datas");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);
					DoctorInfo doctorInfo = new DoctorInfo();
					doctorInfo.id = json.getInt("id");
					doctorInfo.name = json.getString("name");
					doctorInfo.title = json.getString("title");
					doctorInfo.hospitalName = json.getString("hospitalname");
					doctorInfo.hospitalId = json.getInt("hospitalid");
					doctorInfo.goodAt = "擅长:" + json.getString("goodat");
					doctorInfo.departmentName = "科室:"
							+ json.getString("departmentname");
					doctorInfo.imageUrl = json.getString("imgurl");
					// A JSONException stops the loop; rows added before it stay in the list, but
					// the adapter is not notified of them.
					doctors.add(doctorInfo);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
			}
		}

		// Dismissed whether or not the request succeeded; a failure shows nothing else.
		loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and doctors.size()+1 are skipped; any other position p opens
		// doctors.get(p-1).
		if (position != 0 && position != doctors.size() + 1) {
			Intent intent = new Intent(this, DoctorDetail.class);
			intent.putExtra("doctor", (Serializable) doctors.get(position - 1));
			startActivity(intent);
		}

	}

}
