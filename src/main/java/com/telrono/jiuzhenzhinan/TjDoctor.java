/*
 * Lists doctors in an XListView. The "act" extra picks the source. ACT_DISEASE, which is also the
 * default 0, shows a progress bar and posts to AppDiseaseDoctor.axd with the category id, the
 * category name and the first element of LocationHelper.getLocation. Any other value loads
 * LocalDataSource doctors synchronously. onResponse appends parsed DoctorInfo records and
 * refreshes the adapter, and a row click opens DoctorDetail with that record.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;
import com.telrono.jiuzhenzhinan.controls.XProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DoctorAdapter;
import unnamed.DoctorInfo;
import unnamed.LocalDataSource;
import unnamed.LocationHelper;
import unnamed.NetworkCallback;

public class TjDoctor extends BasePage implements AdapterView.OnItemClickListener,
		NetworkCallback {

	private int categoryId;
	private String categoryName;
	private XListView listView;
	/**
	 * Shared by the adapter and onItemClick; the list position minus one gives the index into it.
	 */
	private List doctors;
	private DoctorAdapter adapter;

	private int actType;

	@Override
	public final void onResponse(Boolean success, String response) {
		// On failure, or when the JSON is malformed, the list is not updated; only the progress
		// bar is hidden.
		if (success) {
			try {
				JSONObject jsonObject = new JSONObject(response);

				JSONArray datas = jsonObject.getJSONArray("datas");

				for (int i = 0; i < datas.length(); i++) {
					JSONObject dataItem = datas.getJSONObject(i);
					DoctorInfo doctor = new DoctorInfo();
					doctor.id = dataItem.getInt("id");
					doctor.name = dataItem.getString("name");
					doctor.title = dataItem.getString("title");
					doctor.hospitalName = dataItem.getString("hospitalname");
					doctor.hospitalId = dataItem.getInt("hospitalid");
					// The label prefixes are added here, so these fields hold display text rather
					// than raw values.
					doctor.goodAt = "擅长:" + dataItem.getString("goodat");
					doctor.departmentName = "科室:" + dataItem.getString("departmentname");
					doctor.imageUrl = dataItem.getString("imgurl");
					doctors.add(doctor);
				}

				adapter.setItems(doctors);
			} catch (JSONException e) {

			}
		}
		// progressBar is created only in ACT_DISEASE mode, so it is hidden only in that mode.
		if (this.actType == TjHospital.ACT_DISEASE)
			this.progressBar.hide();
	}

	public XProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);

		// Registers this activity as responseListener before postRequest is called further down.
		this.responseListener = this;
		doctors = new ArrayList();
		categoryId = this.getIntent().getIntExtra("cid", 0);
		categoryName = this.getIntent().getStringExtra("cname");
		this.actType = this.getIntent().getIntExtra("act", 0);
		this.listView = (XListView) findViewById(R.id.common_listview_xListView1);
		this.adapter = new DoctorAdapter(this);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		if (this.actType == TjHospital.ACT_DISEASE) {
			progressBar = new XProgressBar(this);

			ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.addContentView(progressBar, mLayoutParams);
			progressBar.show();
			// The parameters are joined into a query fragment that starts with "&".
			this.postRequest("&id=" + categoryId + "&name=" + categoryName
					+ "&region=" + LocationHelper.getLocation(this)[0],
					"AppDiseaseDoctor.axd");
		} else {
			LocalDataSource ld = new LocalDataSource(this);
			doctors.addAll(ld.getDoctors());
			adapter.setItems(doctors);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions 0 and doctors.size() + 1 are outside the data rows; with 3 doctors, positions
		// 1 to 3 open DoctorDetail while 0 and 4 do nothing.
		if (position != 0 && position != doctors.size() + 1) {
		Intent intent = new Intent(this, DoctorDetail.class);
		intent.putExtra("doctor", (Serializable) doctors.get(position - 1));
		startActivity(intent);
		}
	}
}
