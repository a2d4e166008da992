/*
 * Scans codes with a ScanView camera view and opens the drug detail screen for each result. The
 * scanned text goes into the nickname field of a new PersonalInfo, passed under the drug key.
 * Volume keys switch the torch, and the view's camera listening follows the activity's pause and
 * resume.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.zxing.client.android.ScanView;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.PersonalInfo;

public class ScanActivity extends Activity implements View.OnClickListener, ScanView.OnScanListener {

	private Button backButton;
	private ScanView captureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_scan);
		captureView = (ScanView) this.findViewById(R.id.cv_scan);
		backButton = (Button) this.findViewById(R.id.btn_header_back);
		backButton.setText("扫描");
		backButton.setOnClickListener(this);
		captureView.setOnScanedListener(this);
	}

	// 扫描结果回调
	@Override
	public void onScanned(String result) {
		// Only the nickname is filled from the scan, and every result starts a new detail screen.
		PersonalInfo drug = new PersonalInfo();
		drug.setNickname(result);
		Intent intent = new Intent(this, DrugDetailActivity.class);
		intent.putExtra("drug", drug);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			this.finish();
			break;
		}
	}

	/**
	 * Volume down turns the torch off and volume up turns it on; returning true consumes the key
	 * so the volume does not change, and other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			captureView.setTorch(false);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			captureView.setTorch(true);
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Camera listening stops before the activity pauses and restarts only after the activity has
	 * resumed.
	 */
	@Override
	public void onPause() {
		// 终止对相机设备的监听
		captureView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 开启对相机设备的监听
		captureView.onResume();
	}

}
