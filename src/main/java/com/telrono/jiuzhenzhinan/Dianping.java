/*
 * Collects a review for either a doctor or a hospital, as selected by the pageType extra. Three
 * rating bars set integer scores and change their text labels. Submit checks that the disease and
 * content fields are filled, then posts the scores doubled to the doctor or hospital endpoint.
 * When the server replies exactly "1", the same review is stored in the local pinglun table,
 * RESULT_OK is set and the page closes.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import unnamed.NetworkCallback;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.DoctorInfo;
import unnamed.HospitalInfo;
import unnamed.LocalDataSource;

public class Dianping extends BasePage implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener, NetworkCallback {

	private int pageType;// 0:医生、1：医院

	private TextView effectText;
	private TextView priceText;
	private TextView serviceText;

	/**
	 * Each score starts at 1 and keeps that value until its bar changes; bar ratings of 0 to 5 are
	 * sent as 0 to 10.
	 */
	private int effectScore = 1;
	private int priceScore = 1;
	private int serviceScore = 1;

	public HospitalInfo hospital;
	private DoctorInfo doctor;

	private RatingBar effectBar;
	private RatingBar priceBar;
	private RatingBar serviceBar;

	private Button submitButton;
	private Button cancelButton;
	private EditText diseaseEdit;
	private EditText contentEdit;
	String diseaseName;
	String content;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_pinglun_main);
		responseListener = this;
		// Any value other than 0 is treated as a hospital, so only the matching doctor or hospital
		// field is filled, and submit reads only that one.
		pageType = getIntent().getIntExtra("pageType", 0);
		if (pageType == 0) {
			doctor = (DoctorInfo) getIntent().getSerializableExtra("doctor");
		} else {
			hospital = (HospitalInfo) getIntent().getSerializableExtra("hospital");
		}
		this.submitButton = (Button) this.findViewById(R.id.submit_btn);
		this.cancelButton = (Button) this.findViewById(R.id.cancel_btn);
		loadingDialog = new LoadingDialog(Dianping.this, "正在提交...");
		this.diseaseEdit = (EditText) this.findViewById(R.id.jibing_txt);
		this.contentEdit = (EditText) this.findViewById(R.id.msg_txt);

		this.effectBar = (RatingBar) this.findViewById(R.id.ratingBar1);
		this.serviceBar = (RatingBar) this.findViewById(R.id.server_ratingBar);
		this.priceBar = (RatingBar) this.findViewById(R.id.price_ratingBar);

		this.effectText = (TextView) this.findViewById(R.id.yl_TextView01);
		this.serviceText = (TextView) this.findViewById(R.id.sv_TextView03);
		this.priceText = (TextView) this.findViewById(R.id.pri_TextView05);

		this.submitButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.effectBar.setOnRatingBarChangeListener(this);
		this.serviceBar.setOnRatingBarChangeListener(this);
		this.priceBar.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.ratingBar1:
			// The cast truncates half stars, so 3.5 becomes 3. Ratings 0 and 1 share the lowest
			// label.
			effectScore = (int) rating;
			switch (effectScore) {
			case 0:
				this.effectText.setText("(很差)");
				break;
			case 1:
				this.effectText.setText("(很差)");
				break;
			case 2:
				this.effectText.setText("(差)");
				break;
			case 3:
				this.effectText.setText("(一般)");
				break;
			case 4:
				this.effectText.setText("(好)");
				break;
			case 5:
				this.effectText.setText("(很好)");
				break;
			default:
				break;
			}
			break;
		case R.id.server_ratingBar:
			serviceScore = (int) rating;
			switch (serviceScore) {
			case 0:
				this.serviceText.setText("(很差)");
				break;
			case 1:
				this.serviceText.setText("(很差)");
				break;
			case 2:
				this.serviceText.setText("(差)");
				break;
			case 3:
				this.serviceText.setText("(一般)");
				break;
			case 4:
				this.serviceText.setText("(好)");
				break;
			case 5:
				this.serviceText.setText("(很好)");
				break;
			default:
				break;
			}
			break;
		case R.id.price_ratingBar:
			priceScore = (int) rating;
			switch (priceScore) {
			case 0:
				this.priceText.setText("(很贵)");
				break;
			case 1:
				this.priceText.setText("(很贵)");
				break;
			case 2:
				this.priceText.setText("(偏贵)");
				break;
			case 3:
				this.priceText.setText("(一般)");
				break;
			case 4:
				this.priceText.setText("(合理)");
				break;
			case 5:
				this.priceText.setText("(满意)");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			diseaseName = this.diseaseEdit.getText().toString().trim();
			content = this.contentEdit.getText().toString().trim();
			// Both fields are required; the break leaves without showing the loading dialog or
			// sending anything.
			if (diseaseName.equals("") || content.equals("")) {
				new MessageDialog(Dianping.this, "信息未填写完整!");
				break;
			}
			loadingDialog.show();
			if (pageType == 0) {
				// Scores are doubled on the way out; for example, effect 4, price 3 and service 5
				// send med=8, pri=6 and sev=10. The disease and content text are inserted into the
				// query as typed.
				postRequest(String.format(
						"&type=add&env=0&dids=%s&med=%s&pri=%s&sev=%s&tre=%s&content=%s",
						doctor.id, effectScore * 2,
						priceScore * 2, serviceScore * 2,
						diseaseName, content), "AppDoctor.axd");
			} else {
				// The hospital variant differs only in env=10, the hids key and the
				// AppHospital.axd endpoint.
				postRequest(String.format(
						"&type=add&env=10&hids=%s&med=%s&pri=%s&sev=%s&tre=%s&content=%s",
						hospital.id, effectScore * 2,
						priceScore * 2, serviceScore * 2,
						diseaseName, content), "AppHospital.axd");
			}
			break;
		case R.id.cancel_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 转义 SQL 字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles every single quote so the value can sit inside a quoted SQL literal; for
		// example, it's becomes it''s. Null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public final void onResponse(Boolean success, String jsonData) {
		if (success) {
			// Only the exact body "1" counts as accepted. Any other successful body just closes
			// the loading dialog and leaves the form open.
			if (jsonData.equals("1")) {
				MessageDialog dialog = new MessageDialog(Dianping.this, "已提交");
				LocalDataSource ds = new LocalDataSource(Dianping.this);
				if (pageType == 0) {
					// The local copy stores the same doubled scores, with the doctor's id and name
					// as cid and who.
					String sql = String
							.format("insert into pinglun (cid,who,content,diseasename,med,sev,pri,cdate,name) values(%s,'%s','%s','%s',%s,%s,%s,date(),'手机用户')",
									doctor.id, escapeSql(doctor.name), escapeSql(content), escapeSql(diseaseName),
									this.effectScore * 2, this.serviceScore * 2,
									this.priceScore * 2);
					ds.execSql(sql);
				} else {
					String sql = String
							.format("insert into pinglun (cid,who,content,diseasename,med,sev,pri,cdate,name) values(%s,'%s','%s','%s',%s,%s,%s,date(),'手机用户')",
									hospital.id, escapeSql(hospital.name), escapeSql(content), escapeSql(diseaseName),
									this.effectScore * 2, this.serviceScore * 2,
									this.priceScore * 2);
					ds.execSql(sql);
				}
				// RESULT_OK is the result DoctorDetail.onActivityResult checks before it refreshes
				// its review tab.
				setResult(Activity.RESULT_OK);
				this.finish();
			}
		} else {
			// On failure, the response text itself is shown as the message.
			MessageDialog dialog = new MessageDialog(Dianping.this, jsonData);
		}
		this.loadingDialog.dismiss();
	}
}
