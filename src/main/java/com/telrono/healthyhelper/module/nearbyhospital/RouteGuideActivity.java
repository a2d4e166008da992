/*
 * Hosts Baidu turn-by-turn navigation. onCreate creates the navigation map surface, initialises
 * BNavigator with the intent extras and uses the view it returns as content. It then starts
 * navigation, the speech player and the route planner observer. Lifecycle, configuration and back
 * events are forwarded to the navigator singletons.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.base.SwipeActivity;

public class RouteGuideActivity extends SwipeActivity {

	private IBNavigatorListener navigatorListener = new RouteGuideListener(this);

	@Override
	public void onResult(Result result) {

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so BNavigator alone decides what back does.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		BNavigator.getInstance().onConfigurationChanged(configuration);
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below API level 14, any existing navigation map view is destroyed before a new one is
		// created.
		if (Build.VERSION.SDK_INT < 14) {
			BaiduNaviManager.getInstance().destroyNMapView();
		}

		MapGLSurfaceView baiduMapSurfaceView = BaiduNaviManager.getInstance().createNMapView(this);
		BNavigator bNavigator = BNavigator.getInstance();
		View contentView = bNavigator.init(this, getIntent().getExtras(), baiduMapSurfaceView);
		setContentView(contentView);

		bNavigator.setListener(navigatorListener);
		bNavigator.startNav();

		BNTTSPlayer.initPlayer();

		BNTTSPlayer.setOnTTSStateChangedListener(new TtsPlayEndListener(this));
		BNavigatorTTSPlayer.setTTSPlayerListener(new TtsPlayerListener(this));

		BNRoutePlaner.getInstance().setObserver(
				new RoutePlanObserver(this, new JumpToDownloadListener(this)));

	}

	@Override
	public void onDestroy() {
		BNavigator.destory();
		// The route planner is a singleton, so its observer is cleared here to drop the reference
		// to this activity.
		BNRoutePlaner.getInstance().setObserver(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The navigator pauses before the activity and the map controller after it, and onResume
		// keeps the same order.
		BNavigator.getInstance().pause();
		super.onPause();
		BNMapController.getInstance().onPause();
	}

	@Override
	public void onResume() {
		BNavigator.getInstance().resume();
		super.onResume();
		BNMapController.getInstance().onResume();
	}

}
