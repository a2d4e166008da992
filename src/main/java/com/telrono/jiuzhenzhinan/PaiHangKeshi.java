/*
 * Loads the list of department categories from AppDepartmentClass.axd. On tap it opens
 * PaiHangKeshiDetail with that category's id and name, plus the "act" mode this page was started
 * with. onResponse builds a fresh keshis list and gives it to the adapter, and onItemClick reads
 * the same list, so tapped positions line up with the rows shown.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeshiAdapter;
import unnamed.KeshiInfo;
import unnamed.NetworkCallback;

/**
 * 科室排行 -- 点击跳转到科室分类详细页面,带ViewPage
 * 
 */
public class PaiHangKeshi extends BasePage implements AdapterView.OnItemClickListener,
		NetworkCallback {

	private XListView listView;
	private ArrayList keshis = new ArrayList();
	private KeshiAdapter adapter;
	/**
	 * Mode from the "act" extra, defaulting to 0 (modeHospitalFirst); it is only passed on, never
	 * used here.
	 */
	private int actType;
	/**
	 * Values of the "act" extra; PaiHangKeshiDetail compares against them to decide which tab
	 * comes first.
	 */
	public static int modeHospitalFirst = 0, modeDoctorFirst = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		responseListener = this;
		actType = getIntent().getIntExtra("act", 0);
		adapter = new KeshiAdapter(this);
		listView = (XListView) findViewById(R.id.common_listview_xListView1);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(adapter);
		postRequest("", "AppDepartmentClass.axd");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one: position 0 and keshis.size()+1 map to no category, so
		// position 1 opens keshis.get(0).
		if (position != 0 && position != keshis.size() + 1) {
			Intent intent = new Intent(this, PaiHangKeshiDetail.class);
			intent.putExtra("cid", ((KeshiInfo) keshis.get(position - 1)).id);
			intent.putExtra("cname", ((KeshiInfo) keshis.get(position - 1)).name);
			intent.putExtra("act", actType);
			startActivity(intent);
		}

	}

	@Override
	public void onResponse(Boolean succ, String result) {
		if (succ) {
			// Replaced on every successful response rather than appended to, so the list always
			// matches the latest result.
			keshis = new ArrayList();
			try {
				JSONObject object = new JSONObject(result);
				JSONArray jArray = object.getJSONArray("datas");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);
					KeshiInfo KeshiInfo = new KeshiInfo();
					KeshiInfo.id = json.getInt("id");
					KeshiInfo.name = json.getString("name");
					keshis.add(KeshiInfo);
				}
				adapter.setData(keshis);
			} catch (JSONException e) {
			}
		}

	}

}
