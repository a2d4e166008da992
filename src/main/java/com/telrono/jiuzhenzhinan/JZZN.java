/*
 * Lists entries for the hospital passed in the intent and opens JZZNDetailActivity for the tapped
 * one. onCreate posts a request built from requestId and handlerName, which subclasses override to
 * list other data with the same flow. onResponse fills the ids and names lists from the reply's
 * "datas" array, and onItemClick reads both at the tapped position.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HospitalInfo;
import unnamed.NetworkCallback;

/**
 * 医院详情"就诊指南": 指南条目列表, 点选后显示内容
 */
public class JZZN extends BasePage implements NetworkCallback, AdapterView.OnItemClickListener {
	protected HospitalInfo hospital;
	/**
	 * ids and names are filled together per entry, so index i in one matches index i in the other
	 * and the list row i.
	 */
	protected ArrayList ids = new ArrayList();
	protected ArrayList names = new ArrayList();
	protected ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hospital = (HospitalInfo) getIntent().getSerializableExtra("hospital");
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		responseListener = this;
		postRequest("&id=" + requestId(), handlerName());
	}

	protected int requestId() {
		return hospital.id;
	}

	protected String handlerName() {
		return "AppTreatmentClass.axd";
	}

	@Override
	public void onResponse(Boolean success, String body) {
		// A failed request leaves the list blank with no message.
		if (!success) return;
		try {
			JSONArray array = new JSONObject(body).getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ids.add(obj.getInt("id"));
				names.add(obj.getString("name"));
			}
			// The adapter is set only after the whole loop, so if parsing throws partway, the list
			// stays blank.
			listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, JZZNDetailActivity.class);
		// The position indexes straight into the two lists, since the adapter shows names in the
		// same order they were added.
		intent.putExtra("cid", (Integer) ids.get(position));
		intent.putExtra("cname", (String) names.get(position));
		startActivity(intent);
	}
}
