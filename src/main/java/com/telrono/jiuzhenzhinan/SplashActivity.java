/*
 * Splash screen that initialises the application map, shows the splash layout, ignores the back
 * key and, after a 2000 ms delay, runs a SplashJumpTask on the main thread. It also starts the
 * Appinfo service.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.Appinfo;
import com.telrono.jiuzhenzhinan.service.XApplication;

import unnamed.SplashJumpTask;

/**
 * 启动类，有跳转事件
 * 
 */
public class SplashActivity extends Activity {
	private LinearLayout logoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the map is set up before any layout is inflated.
		XApplication.getInstance().initMap();
		setContentView(R.layout.layout_splash);
		logoView = (LinearLayout) findViewById(R.id.logo360);
		if ("360".equals(getResources().getString(R.string.appfrom))) {
			logoView.setVisibility(View.GONE);
		} else {
			logoView.setVisibility(View.GONE);
		}
		/**
		 * 闪屏页面跳转动作
		 */
		scheduleJump();

		/**
		 * 开启后台服务
		 * */
		startAppInfoService();
	}
	@Override
	public void onBackPressed() {
		// Consumes the back key, so the splash cannot be left before the delayed task runs.
		return;
	}
	/**
	 * 闪屏页面跳转动作
	 */
	private void scheduleJump() {
		// The Handler is bound to the main looper, so the task runs on the UI thread once 2000 ms
		// have passed.
		new Handler().postDelayed(new SplashJumpTask(this), 2000);
	}

	/**
	 * 开启后台服务
	 * */
	private void startAppInfoService() {
		Intent intent = new Intent(this, Appinfo.class);
		startService(intent);
	}
}
