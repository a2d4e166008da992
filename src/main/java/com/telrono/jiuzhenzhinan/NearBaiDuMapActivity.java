/*
 * Shows a Baidu map centred on the user's position and marks hospitals and drugstores nearby. The
 * user's choice of category is stored in showHospital and showDrugstore, and then a new location
 * fix is requested. When a fix arrives, or one already exists at creation, searchNearby draws the
 * position layer, centres the map and starts a keyword search within 1500 m. PoiSearchListener
 * adds one PoiOverlay for each page of results and asks for the next page until the last one.
 * Tapping a marker fills the shared popView with the place's name, distance and address and
 * anchors it at that place.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LocationHelper;
import com.alrinor.library.util.NetworkUtil;
import unnamed.ToastUtil;

public class NearBaiDuMapActivity extends Activity implements View.OnClickListener,BDLocationListener{

	private MapView		mapView;
	private Button		locateButton;
	/**药品医院切换按钮*/
	private RelativeLayout	hospitalButton,drugstoreButton;
	private LinearLayout	loadingView;
	private LocationHelper	locationHelper;
	/**默认设置为true*/
	private boolean			showHospital=true;
	private boolean			showDrugstore=true;
	/**定位的经纬度*/
	private String		longitude,latitude;
	/**查询对象*/
	MKSearch 			poiSearch=null;
	/**当前定位点*/
	GeoPoint			center;
	/**医院和药店marker*/
	private Drawable 	hospitalMarker,drugstoreMarker;
	/**点击弹出view*/
	private View		popView;
	/**标题view*/
	private TextView		titleView,subtitleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_f_near);
		// The application's map manager set up here is the one searchNearby later passes to
		// poiSearch.init.
		XApplication.getInstance().initMap();
		initLocation();
		poiSearch=new MKSearch();
		initViews();
		/**判断状态*/
		refreshLocationState();
	}

	/** 初始化定位*/
	private void initLocation() {
		// The shared location client reports fixes to onReceiveLocation. onDestroy unregisters
		// this activity so a finished activity gets no callbacks.
		XApplication.getInstance().locationClient.registerLocationListener(this);
		locationHelper = new LocationHelper(this);
		hospitalMarker=getResources().getDrawable(R.drawable.pos_hospital);
		drugstoreMarker=getResources().getDrawable(R.drawable.pos_drugshop);
	}

	/** 初始化各个Views*/
	private void initViews() {
		popView = View.inflate(this, R.layout.layout_map_popview, null);
		titleView=(TextView)popView.findViewById(R.id.title);
		subtitleView=(TextView)popView.findViewById(R.id.subtitle);
		loadingView=(LinearLayout)findViewById(R.id.loading);
		hospitalButton=(RelativeLayout)findViewById(R.id.yiyuan_Btn);
		drugstoreButton=(RelativeLayout)findViewById(R.id.yaoping_Btn);
		locateButton=(Button)findViewById(R.id.locate);		
		hospitalButton.setOnClickListener(this);
		drugstoreButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		
		
		mapView=(MapView)findViewById(R.id.mapView);
		mapView.setDoubleClickZooming(true);
		mapView.getController().enableClick(true);
		// popView is added only once, with no geographic anchor, and kept hidden. onTap moves it
		// with updateViewLayout instead of adding new views.
		mapView.addView(popView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		popView.setVisibility(View.GONE);
		popView.setClickable(true);
		popView.setOnClickListener(this);
	}
	
	/** 开始定位*/
	private void startLocate(){
		popView.setVisibility(View.GONE);
		// When offline, the loading indicator is hidden and the location client is not started, so
		// no search follows.
		if(!NetworkUtil.isConnected(NearBaiDuMapActivity.this)){
			loadingView.setVisibility(View.GONE);
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(NearBaiDuMapActivity.this, "您的网络出错啦", 1).show();
		}else{
			Toast.makeText(NearBaiDuMapActivity.this, "定位中", 1).show();
			XApplication.getInstance().locationClient.start();
			// The result is delivered asynchronously to onReceiveLocation, which runs the search.
			XApplication.getInstance().locationClient.requestLocation();
		}
	}
	
	/** 刷新定位状态*/
	private void refreshLocationState(){
		// If the application already holds a fix, the search runs at once. Otherwise the loading
		// view stays up while a network exists, until onReceiveLocation hides it.
		if(!XApplication.getInstance().located){
			if(!NetworkUtil.isConnected(NearBaiDuMapActivity.this))
				loadingView.setVisibility(View.GONE);
			else
				loadingView.setVisibility(View.VISIBLE);
		}else{
			loadingView.setVisibility(View.GONE);
			searchNearby();
		}
	}
	
	/**定位完成后*/
	public void searchNearby(){
		/**设置经纬度*/
		longitude=locationHelper.getLongitude();
		// Coordinates are read from LocationHelper as strings, not from the BDLocation callback
		// argument. Double.valueOf throws on a null or non-numeric string.
		latitude=locationHelper.getLatitude();
		/**显示定位图层*/
		MyLocationOverlay overlay=new MyLocationOverlay(mapView);
		LocationData data=new LocationData();
		data.latitude=Double.valueOf(latitude);
		data.longitude=Double.valueOf(longitude);
		data.direction=2;
		data.accuracy=2000;
		overlay.setData(data);
		// Clearing drops the POI overlays of earlier searches, so results with other filters do
		// not pile up. The position layer is added back first.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(overlay);
		mapView.refresh();
		// GeoPoint takes microdegrees; for example, a latitude of 39.915 becomes 39915000.
		center=new GeoPoint((int)(data.latitude*1E6),(int)(data.longitude*1E6));
		mapView.getController().setZoom(15);
		mapView.getController().animateTo(center);
		/** 初始化检索并搜索附近的医疗点*/
		BMapManager mapManager=XApplication.getInstance().mapManager;
		poiSearch.init(mapManager, new PoiSearchListener());
		// A new listener is attached before each search. Results go to
		// PoiSearchListener.onGetPoiResult, page by page.
		poiSearch.poiSearchNearBy("医疗", center, 1500);
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		this.mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		XApplication.getInstance().locationClient.unRegisterLocationListener(this);
		this.mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Each button sets both flags, then starts a fresh fix; the filter takes effect in addPois
		// once the new results come in.
		switch (view.getId()) {
		/**只显示医院*/
		case R.id.yiyuan_Btn:
			showHospital=true;
			showDrugstore=false;
			startLocate();
			break;
		/**只显示药店*/
		case R.id.yaoping_Btn:
			showHospital=false;
			showDrugstore=true;
			startLocate();
			break;
		/**重新定位,医院和药店都显示*/
		case R.id.locate:
			showHospital=true;
			showDrugstore=true;
			startLocate();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The BDLocation argument is not used; searchNearby reads the position through
		// LocationHelper instead.
		ToastUtil.show(NearBaiDuMapActivity.this, "定位成功");
		searchNearby();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
	
	/**
	 * pop地图覆盖container类
	 * */
	class PoiOverlay extends ItemizedOverlay{
		
		Context context;
		/**已添加的poi数据*/
		ArrayList poiList;
		/**
		 * No default marker is given, so each item gets its own drawable in addPois.
		 */
		public PoiOverlay(Context context, MapView mMapView) {
			super(null, mMapView);
			this.context=context;
			poiList=new ArrayList();
		}
		
		/**
		 * 添加pop点
		 * */
		public void addPois(List poiList) {
			// A null list adds nothing.
			if(poiList!=null){
				Iterator iterator = poiList.iterator();
				while (iterator.hasNext()) {
					MKPoiInfo mkPoiInfo=(MKPoiInfo)iterator.next();
					OverlayItem item=new OverlayItem(mkPoiInfo.pt,
							mkPoiInfo.name,mkPoiInfo.address);
					// A name containing "药" counts as a drugstore; every other result counts as a
					// hospital.
					if(mkPoiInfo.name.contains("药")){
						if(showDrugstore){
							item.setMarker(drugstoreMarker);
							addItem(item);
							// A POI is stored only when its item is added, so index i in onTap
							// matches the same entry in poiList.
							this.poiList.add(mkPoiInfo);
						}
					}else{
						if(showHospital){
							item.setMarker(hospitalMarker);
							addItem(item);
							this.poiList.add(mkPoiInfo);
						}
					}
				}
			}
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		
		
		/** 单击地图覆盖物时触发的事件*/
		@Override
		protected boolean onTap(int i) {
			// Looks up the tapped item's POI by its position in this overlay.
			MKPoiInfo mkPoiInfo=(MKPoiInfo) poiList.get(i);
			double distance=DistanceUtil.getDistance(center, mkPoiInfo.pt);
			String distance_s;
			// Under 1000 m the whole metres are shown (850.7 gives "850米"); otherwise kilometres
			// with one decimal (1560 gives "1.6公里").
			if(distance<1000)
				distance_s=(int)distance+"米";
			else{
				distance_s=String.format("%.1f", distance/1000);
				distance_s=distance_s+"公里";
			}
			titleView.setText(mkPoiInfo.name+"  "+distance_s);
			subtitleView.setText(mkPoiInfo.address);
			// The pop view is anchored by its bottom centre at the POI's point, so it sits above
			// the marker.
			popView.setVisibility(View.VISIBLE);
			/**设置pop位置*/
			mapView.updateViewLayout(
					popView,new MapView.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
							mkPoiInfo.pt,MapView.LayoutParams.BOTTOM_CENTER));
			popView.setVisibility(View.VISIBLE);
			return super.onTap(i);
		}
	}
	
	/**
	 * Only onGetPoiResult does work; the other search callbacks are left empty.
	 */
	public class PoiSearchListener implements MKSearchListener {

		/**
		 * 获取POI检索结果
		 */
		@Override
		public void onGetPoiResult(MKPoiResult mkPoiResult, int type, int error) {
			// Any non-zero error code, or a missing result, leaves the map unchanged.
			if (error == 0) {
				if (mkPoiResult == null || mkPoiResult.getAllPoi() == null) {
					return;
				}
				ArrayList list = mkPoiResult.getAllPoi();
				// A new overlay is made for each page, so the markers of earlier pages remain.
				PoiOverlay poiOverlay=new PoiOverlay(NearBaiDuMapActivity.this, mapView);
				poiOverlay.addPois(list);
				mapView.getOverlays().add(poiOverlay);
				mapView.refresh();
				// Pages are counted from zero: with 3 pages, page 0 asks for 1, page 1 asks for 2,
				// and page 2 stops.
				if ((mkPoiResult.getPageIndex()) < mkPoiResult.getNumPages() - 1) {
					poiSearch.goToPoiPage(mkPoiResult.getPageIndex() + 1);
				}
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo info, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		}
	}
}
