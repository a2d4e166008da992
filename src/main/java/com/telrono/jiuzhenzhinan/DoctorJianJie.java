/*
 * Shows a doctor's introduction from the "data" extra: the markers "3" and "1" show an error view
 * or a no-data view, and any other value is parsed as JSON whose first "datas" entry supplies the
 * "intro" HTML for the web view.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;
import com.telrono.jiuzhenzhinan.controls.XWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorJianJie extends BasePage{
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorjianjie);
		
		XWebView wv = (XWebView)findViewById(R.id.xWebView1);
		String detail = getIntent().getStringExtra("data");
		if(detail.equals("3"))//无法连接网络
			new XNoDataView(this, R.string.network_error);
		else if(detail.equals("1"))//无数据
			new XNoDataView(this, R.string.nodata);
		else
		{
			try {
				JSONObject j_doctor = new JSONObject(detail).getJSONArray("datas").getJSONObject(0);
				wv.loadContent(j_doctor.getString("intro"));
			} catch (JSONException e1) {
				// Malformed JSON, an empty "datas" array or a missing "intro" all fall back to the
				// no-data view.
				new XNoDataView(this, R.string.nodata);
			}
		}
	}
}
