/*
 * Shows a barcode camera view and sends each scanned code to the drug detail screen. The ScanView
 * follows the activity's resume and pause. onScanned wraps the code in a Drug with only the
 * barcode set and starts YYZNDrugDetailActivity with it, while this activity stays open.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.client.android.ScanView;
import com.telrono.jiuzhengzhinnan.R;

import unnamed.BackClickListener;
import unnamed.Drug;

/**
 * 条形码扫描
 */
public class ScanActivity extends Activity implements ScanView.OnScanListener{

	private ScanView	scanView;
	private ImageButton	backButton;
	private TextView	titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_f_scan);
		this.scanView=(ScanView) findViewById(R.id.scanview);
		this.backButton=(ImageButton) findViewById(R.id.nav_btn_left);
		this.titleView=(TextView) findViewById(R.id.nav_tv_title);
		titleView.setText("条码扫描");
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.scanView.setOnScanedListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The scanner resumes after the activity and pauses before it.
		this.scanView.onResume();
	}
	
	@Override
	public void onPause() {
		this.scanView.onPause();
		super.onPause();
	}

	/**
	 * 跳转到YYZNDrugDetailActivity界面
	 * */
	@Override
	public void onScanned(String barcode) {
		Drug drug = new Drug();
		drug.setBarcode(barcode);
		Intent in = new Intent(this,YYZNDrugDetailActivity.class); 
		// The Drug is passed as the "drug" extra, so it must be Serializable or Parcelable for
		// putExtra.
		in.putExtra("drug", drug);
		this.startActivity(in);
	}

}
