/*
 * Shows a Baidu map and starts a map search. The BMapManager lives on the XApplication; it is
 * created and initialised here only when absent, and it is destroyed and cleared in onDestroy, so
 * the next map page builds a fresh one. The MKSearch is bound to that manager with a
 * MapSearchListener for this page, and a DelayedTask runs 100 ms after creation. The remaining
 * lifecycle methods forward to the MapView.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import unnamed.DelayedTask;
import unnamed.MapSearchListener;

/** 
 * 地图
 */
public class SearchMap extends Activity {

	public MapView mapView = null;
	public MKSearch search = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XApplication app = (XApplication)this.getApplication();
		//初始化
		if (app.mapManager == null) {
			// Runs before setContentView, which inflates the MapView from the layout.
			app.mapManager = new BMapManager(this);
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", new XApplication.MapAuthListener());
		}
		setContentView(R.layout.mapview_mian);
		//获取试图控制器
		mapView = (MapView)findViewById(R.id.bmapView);
		//检测所有事件
		mapView.getController().enableClick(true);
		//设置当前地图缩放级别
		mapView.getController().setZoom(12);
		// 显示放大缩小按钮
		mapView.displayZoomControls(true);
		// 允许双击事件放大地图
		mapView.setDoubleClickZooming(true);
		//百度地图
		search = new MKSearch();
		search.init(app.mapManager, new MapSearchListener(this));
		// The Handler is bound to the main thread's looper, so the task runs after onCreate has
		// returned.
		new Handler().postDelayed(new DelayedTask(this), 100);
	}

	
	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the shared manager it was created against.
		mapView.destroy();
		XApplication app = (XApplication)this.getApplication();
		// Clearing the field makes the next onCreate build and initialise a new manager.
		if (app.mapManager != null) {
			app.mapManager.destroy();
			app.mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	
}
