/*
 * Shows a doctor's profile from the "data" extra, which holds either a marker ("3" or "1") or the
 * JSON reply. For JSON, the first "datas" entry is copied into a DoctorInfo, and its hospital,
 * skills and phone fill the text views. Its treatment times are stamped into the table.html asset
 * before that HTML goes to the web view. The header is then filled from the same DoctorInfo, and
 * tapping it asks the parent DoctorDetail to move back one tab.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;
import com.telrono.jiuzhenzhinan.controls.XWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alrinor.library.util.StreamUtils;
import unnamed.DoctorInfo;

public class DoctorJieShao extends BasePage implements View.OnClickListener{

	/**
	 * Indexed by a treatment entry's "type": 1 to 4 name image assets, and type 0 is skipped, so
	 * index 0 is never read.
	 */
	private String[] imgStates = {"","putong.png","zhuangjia.png","zhuanke.png","texu.png"};
	
	private ImageView avatarView;
	private RelativeLayout headerLayout;
	private TextView nameText;
	private TextView jobText;
	private TextView hospitalText,skillText,phoneText;
	private XWebView webView;
	private DoctorInfo doctor;
	
	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinglun_lly:
			// Requires this page to run inside a DoctorDetail group; any other parent makes the
			// cast throw.
			DoctorDetail dd = ((DoctorDetail)getParent());
			dd.previousTab();
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctorjieshao);
				
		hospitalText = (TextView)findViewById(R.id.h_name_tv);
		skillText = (TextView)findViewById(R.id.goodat_tv);
		phoneText = (TextView)findViewById(R.id.h_phone_tv);
		
		webView = (XWebView)findViewById(R.id.xWebView1);
		ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView1);
		
		String detail = getIntent().getStringExtra("data");
		if(detail.equals("3"))//无法连接网络
		{
			scrollView.setVisibility(View.INVISIBLE);
			new XNoDataView(this, R.string.network_error);
		}
		else if(detail.equals("1"))//无数据
		{
			scrollView.setVisibility(View.INVISIBLE);
			new XNoDataView(this, R.string.nodata);
		}
		else
		{
			// Created before parsing, so it is non-null on this branch even if parsing fails; the
			// header below then shows whichever fields were read before the failure.
			doctor = new DoctorInfo();
			try {
				String tableHtml = StreamUtils.readAsset("table.html", this);					
				
				JSONObject j_doctor = new JSONObject(detail).getJSONArray("datas").getJSONObject(0);
				doctor.id = j_doctor.getInt("id");
				doctor.name = j_doctor.getString("name");
				doctor.sex = j_doctor.getString("sex");
				doctor.intro = j_doctor.getString("intro");
				doctor.title = j_doctor.getString("title");
				doctor.goodAt = j_doctor.getString("goodat");
				doctor.imageUrl = j_doctor.getString("imgurl");
				doctor.departmentId = j_doctor.getInt("departmentid");
				doctor.departmentName = j_doctor.getString("departmentname");
				doctor.hospitalId = j_doctor.getInt("hospitalid");
				doctor.hospitalName = j_doctor.getString("hospitalname");
				
				hospitalText.setText(doctor.hospitalName);								
				skillText.setText(doctor.goodAt);
				phoneText.setText(j_doctor.getString("phone"));
				
				JSONArray treatments = j_doctor.getJSONArray("treatmenttime");
				for(int i=0;i<treatments.length();i++){
					JSONObject treatment = treatments.getJSONObject(i);
					int state = treatment.getInt("type");
					// "timespan" and "day" form the placeholder key: timespan 1 and day 3 give
					// "1#3", and every occurrence of it in the HTML is replaced by the image for
					// this entry's type.
					int day = treatment.getInt("timespan");
					int time = treatment.getInt("day");
					if(state!=0){
						String img = "<img src=\"file:///android_asset/"+imgStates[state]+"\"/>";
						tableHtml = tableHtml.replace(""+day+"#"+time, img);
					}
				}
				webView.loadContent(tableHtml);
				
			} catch (Exception e1) {				
			}				
		}

		// Without doctor data there is nothing to fill into the header
		if(doctor == null){
			return;
		}
				
		headerLayout = (RelativeLayout) this.findViewById(R.id.pinglun_lly);
		nameText = (TextView) findViewById(R.id.doctorjieshao_name);
		jobText = (TextView) findViewById(R.id.doctorjieshao_job);

		nameText.setText(doctor.departmentName + "专家");
		jobText.setText(doctor.title);
		avatarView = (ImageView) findViewById(R.id.doctorjieshao_ico);

		avatarView.setTag(doctor.imageUrl);
		if(doctor.imageUrl != null){
			// Same placeholder test as the review pages: an empty URL, a URL of only slashes, or a
			// last segment equal to "doctor-nopicture.jpg" shows the bundled drawable.
			String[] pathes = (doctor.imageUrl.equals("")) ? new String[] { "doctor-nopicture.jpg" } : doctor.imageUrl.split("/");
			if (pathes.length == 0 || pathes[pathes.length - 1].equalsIgnoreCase("doctor-nopicture.jpg")) {
				avatarView.setImageResource(R.drawable.doctor);
			} else {		
				loadImage(doctor.imageUrl, avatarView);
			}
		}
		headerLayout.setOnClickListener(this);
	}
}
