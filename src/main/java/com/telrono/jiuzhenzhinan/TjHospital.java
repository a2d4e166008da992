/*
 * Lists hospitals in one of three modes read from the "act" extra. Disease mode shows a progress
 * bar and posts to AppDiseaseHospital.axd. Favorite mode loads saved hospitals from
 * LocalDataSource. Department mode posts to AppDepartmentClassHospital.axd without a progress bar,
 * and any other value leaves the list empty. onResponse appends parsed HospitalInfo records, and a
 * row click opens HospitalDetail with the chosen one.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HospitalAdapter;
import unnamed.HospitalInfo;
import unnamed.LocalDataSource;
import unnamed.NetworkCallback;

public class TjHospital extends BasePage implements AdapterView.OnItemClickListener,
		NetworkCallback {
	/**
	 * The mode values for the "act" extra; TjDoctor compares against ACT_DISEASE as well.
	 */
	public static int ACT_DISEASE = 0;
	public static int ACT_FAVORITE = 1;
	public static int ACT_DEPARTMENT = 2;

	private int categoryId;
	private String categoryName;
	private XListView listView;
	private List hospitals;
	private HospitalAdapter adapter;

	/**
	 * A missing "act" extra gives 0, which is ACT_DISEASE.
	 */
	private int actType;

	@Override
	public final void onResponse(Boolean success, String response) {
		if (success) {
			try {
				JSONObject jsonObject = new JSONObject(response);

				JSONArray datas = jsonObject.getJSONArray("datas");

				// Every entry needs id, name, rating and imgurl. A missing key throws, which
				// leaves the earlier records in hospitals while setItems is skipped.
				for (int i = 0; i < datas.length(); i++) {
					JSONObject dataItem = datas.getJSONObject(i);
					HospitalInfo hospital = new HospitalInfo();
					hospital.id = dataItem.getInt("id");
					hospital.name = dataItem.getString("name");
					hospital.rating = dataItem.getString("rating");
					hospital.imageUrl = dataItem.getString("imgurl");
					hospitals.add(hospital);
				}

				adapter.setItems(hospitals);
			} catch (JSONException e) {

			}
		}
		// Only disease mode creates progressBar, so department-mode responses skip this step.
		if (this.actType == ACT_DISEASE)
			this.progressBar.hide();
	}

	public XProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);

		this.responseListener = this;
		hospitals = new ArrayList();
		categoryId = this.getIntent().getIntExtra("cid", 0);
		categoryName = this.getIntent().getStringExtra("cname");
		this.actType = this.getIntent().getIntExtra("act", 0);

		this.listView = (XListView) findViewById(R.id.common_listview_xListView1);
		this.adapter = new HospitalAdapter(this);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);

		if (this.actType == ACT_DISEASE) {
			progressBar = new XProgressBar(this);

			ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.addContentView(progressBar, mLayoutParams);
			progressBar.show();
			this.postRequest("&id=" + categoryId + "&name=" + categoryName,
					"AppDiseaseHospital.axd");
		} else if (this.actType == ACT_FAVORITE) {
			LocalDataSource ld = new LocalDataSource(this);
			hospitals.addAll(ld.getHospitals());
			adapter.setItems(hospitals);
		} else if (this.actType == ACT_DEPARTMENT){
			// Department mode posts the same parameters as disease mode but shows no progress bar.
			this.postRequest("&id=" + categoryId + "&name=" + categoryName,
			"AppDepartmentClassHospital.axd");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Same row mapping as TjDoctor: positions 1 to hospitals.size() map to index position - 1.
		if (position != 0 && position != hospitals.size() + 1) {
		HospitalInfo hospital = (HospitalInfo) hospitals.get(position - 1);
		Intent intent = new Intent(this, HospitalDetail.class);
		// The receiving activity reads the record back under the key "hospital".
		intent.putExtra("hospital", hospital);
		startActivity(intent);
		}
	}

}
