/*
 * Displays the app's version: onCreate sets the about_main layout, then showVersion writes a label
 * plus the value from AppInfo.getApplyNo into the ver_tv text view.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import com.alrinor.library.util.AppInfo;

public class About extends Activity {

	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_main);

		showVersion();
	}

	private void showVersion() {
		versionView = (TextView) findViewById(R.id.ver_tv);
		String version = "版本: Android V" + AppInfo.getApplyNo(this);
		versionView.setText(version);
	}

}
