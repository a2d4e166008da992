/*
 * Fetches the hospital ranking from appdepartmentclasshospital.axd in one request and lists it,
 * opening HospitalDetail for a tapped row. onResponse turns each entry of the "datas" array into a
 * HospitalInfo, appends it to hospitals and passes that list to the adapter. onItemClick maps the
 * tapped position back into the same list.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HospitalAdapter2;
import unnamed.HospitalInfo;
import unnamed.NetworkCallback;

/**
 * 排行榜
 */
public class PaihangHospital extends BasePage implements AdapterView.OnItemClickListener,
		NetworkCallback {

	private XListView listView;
	private HospitalAdapter2 adapter;
	/**
	 * Starts empty and is filled only in onResponse.
	 */
	private List hospitals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		responseListener = this;
		hospitals = new ArrayList();
		listView = (XListView) findViewById(R.id.common_listview_xListView1);
		adapter = new HospitalAdapter2(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		postRequest("&action=mingyuan", "appdepartmentclasshospital.axd");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and hospitals.size()+1 are skipped; position p maps to hospitals.get(p-1).
		if (position != 0 && position != hospitals.size() + 1) {
			HospitalInfo info = (HospitalInfo) hospitals.get(position - 1);
			Intent intent = new Intent(this, HospitalDetail.class);
			// The whole HospitalInfo object is passed as the "hospital" extra.
			intent.putExtra("hospital", info);
			startActivity(intent);
		}

	}

	@Override
	public void onResponse(Boolean succ, String result) {

		if (succ) {
			try {
				JSONObject object = new JSONObject(result);
				JSONArray jArray = object.getJSONArray("datas");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);
					HospitalInfo HospitalInfo = new HospitalInfo();
					HospitalInfo.id = json.getInt("id");
					HospitalInfo.name = json.getString("name");
					HospitalInfo.rating = json.getString("rating");
					HospitalInfo.imageUrl = json.getString("imgurl");
					HospitalInfo.nature = json.getString("nature");
					hospitals.add(HospitalInfo);
				}
				// On a JSONException, rows parsed before it stay in hospitals but setData is not
				// reached.
				adapter.setData(hospitals);
			} catch (JSONException e) {
				e.printStackTrace();
				// A no-data view is built only when parsing fails; a failed request (succ false)
				// shows nothing.
				new XNoDataView(this);
			}
		}

	}
}
