package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureView;
import com.telrono.jiuzhengzhinnan.R;

import unnamed.BackClickListener;
import unnamed.Drug;

/**
 * 条形码扫描
 */
public class ScanActivity extends Activity implements CaptureView.a{

	private CaptureView	scanView;
	private ImageButton	backButton;
	private TextView	titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_f_scan);
		this.scanView=(CaptureView) findViewById(R.id.scanview);
		this.backButton=(ImageButton) findViewById(R.id.nav_btn_left);
		this.titleView=(TextView) findViewById(R.id.nav_tv_title);
		titleView.setText("条码扫描");
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.scanView.setOnScanedListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.scanView.b();
	}
	
	@Override
	public void onPause() {
		this.scanView.c();
		super.onPause();
	}

	/**
	 * 跳转到YYZNDrugDetailActivity界面
	 * */
	@Override
	public void a(String barcode) {
		Drug drug = new Drug();
		drug.setBarcode(barcode);
		Intent in = new Intent(this,YYZNDrugDetailActivity.class); 
		in.putExtra("drug", drug);
		this.startActivity(in);
	}

}
