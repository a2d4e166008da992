/*
 * Screen that shows a hospital's introduction in a web view. It requests the text on create, using
 * the id of the hospital passed in the intent, and renders the reply.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;

import com.telrono.jiuzhenzhinan.controls.XWebView;

import org.json.JSONObject;

import unnamed.HospitalInfo;
import unnamed.NetworkCallback;

/**
 * 医院详情"医院介绍"
 */
public class HospitalJieShao extends BasePage implements NetworkCallback {
	private XWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new XWebView(this);
		setContentView(webView);
		responseListener = this;
		// A missing hospital extra ends in a NullPointerException here.
		postRequest("&type=info&id=" + ((HospitalInfo) getIntent().getSerializableExtra("hospital")).id, "AppHospital.axd");
	}

	@Override
	public void onResponse(Boolean success, String body) {
		try {
			// Reads "intro" from the first element of "datas". A failed request shows the
			// network-failure text. Any parse problem, such as an empty array or a missing key,
			// lands in the catch and shows the no-introduction text.
			webView.loadContent(success ? new JSONObject(body).getJSONArray("datas").getJSONObject(0).getString("intro") : "网络不给力");
		} catch (Exception e) {
			webView.loadContent("暂无介绍");
		}
	}
}
