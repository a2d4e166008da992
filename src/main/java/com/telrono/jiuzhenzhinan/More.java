/*
 * Settings-style page that opens the city, about, suggestion and more-apps pages from their rows,
 * shows the current city, and runs a version check on a background thread.
 */
package com.telrono.jiuzhenzhinan;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import unnamed.LocationHelper;
import unnamed.UpdateChecker;
import unnamed.UpdateRunnable;

public class More extends ActivityGroup implements View.OnClickListener {

	private RelativeLayout cityLayout;

	private RelativeLayout versionLayout;

	private RelativeLayout aboutLayout;

	private RelativeLayout suggestLayout;

	private RelativeLayout moreAppLayout;

	private TextView subTitle;

	private void openPage(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_lly:
			openPage(SetCity.class);
			break;
		// The checker's dialog is shown on the UI thread before UpdateRunnable starts, so it is
		// visible while the check runs off the main thread.
		case R.id.ver_lly:
			UpdateChecker checker = new UpdateChecker(this);
			checker.dialog.show();
			new Thread(new UpdateRunnable(checker)).start();
			break;
		case R.id.about_lly:
			openPage(About.class);
			break;
		case R.id.jianyi_lly:
			openPage(Suggest.class);
			break;
		case R.id.moreapp_lly:
			openPage(MoreApp.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main);
		cityLayout = (RelativeLayout) findViewById(R.id.city_lly);
		versionLayout = (RelativeLayout) findViewById(R.id.ver_lly);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_lly);
		suggestLayout = (RelativeLayout) findViewById(R.id.jianyi_lly);
		moreAppLayout = (RelativeLayout) findViewById(R.id.moreapp_lly);

		subTitle = (TextView) findViewById(R.id.sub_title);
		subTitle.setText(R.string.more);

		cityLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		moreAppLayout.setOnClickListener(this);

	}

	/**
	 * Reads the city on every resume, so a city changed on SetCity shows once the user returns
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TextView cityText = (TextView) findViewById(R.id.city_tv);
		String city = LocationHelper.getLocation(this)[0];
		cityText.setText(city);
	}
}
