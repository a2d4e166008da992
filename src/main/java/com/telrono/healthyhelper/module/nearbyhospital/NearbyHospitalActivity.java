/*
 * Lists nearby hospitals and drug shops in two tabs and shows them as POIs on a Baidu map around
 * the user's position. A location fix arrives in onLocated and is saved in LocationStore. Through
 * applyLocation and searchOnce, each fix starts one nearby POI search and zooms the map in.
 * onGetPoiResult draws the matches with PoiMarkerOverlay and keeps them in lastResult, so the
 * filter buttons can redraw without searching again. Coordinates are held as strings and parsed on
 * each use.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.location.LocationCallback;
import com.telrono.healthyhelper.location.LocationHelper;
import com.telrono.healthyhelper.module.nearbyhospital.adapter.PoiMarkerOverlay;
import com.telrono.healthyhelper.module.nearbyhospital.fragment.HospitalListFragment;
import com.telrono.healthyhelper.module.nearbyhospital.location.LocationStore;
import com.telrono.healthyhelper.module.nearbyhospital.request.HospitalMarkerView;

import java.util.ArrayList;

public class NearbyHospitalActivity extends BaseTabActivity implements BaiduMap.OnMapLoadedCallback, OnGetPoiSearchResultListener, LocationCallback {


	private BaiduMap baiduMap;
	private MapView mapView;
	private ViewGroup listContainer;

    /**
     * These filter flags go to PoiMarkerOverlay: searchOnce resets both to true, and each filter
     * button sets one of them to false.
     */
    private boolean showHospitals = true;
    private boolean showDrugShops = true;

	private String latitude;
	private String longitude;

	private LocationStore locationStore;
	private LocationHelper locationHelper;
	private HospitalMarkerView markerClickHandler;

	private ArrayList fragmentList;

    private PoiSearch poiSearch = null;
    private PoiMarkerOverlay poiOverlay;
	private boolean firstResult = true;
	private PoiResult lastResult = null;
	/**
	 * Nothing in this class changes it, so it stays 0 and only the first result page is requested.
	 */
	private int pageNum = 0;


	private void showResult(PoiResult poiResult) {
		if (poiResult != null) {
			// The overlay is created once and reused for each redraw.
			if (poiOverlay == null) {
				poiOverlay = new PoiMarkerOverlay(baiduMap);
			}

			poiOverlay.setFilter(showDrugShops, showHospitals);
			poiOverlay.setData(poiResult);
			poiOverlay.addToMap();
			poiOverlay.zoomToSpan();
			// Hides any open marker popup, which may belong to a marker from the previous drawing.
			markerClickHandler.hide();
		}
	}

	@Override
	public void onResult(Result result) {

	}

    /**
     * Set by each fix and cleared by searchOnce, so each fix triggers one search even though
     * applyLocation may run more often.
     */
    boolean needsSearch = true;

	@Override
	public void onLocated(String province, String city, String district, String street,
			double latitude, double longitude) {

		if (locationStore == null) {
			locationStore = new LocationStore(this);
		}
		locationStore.setCity(city);
		locationStore.setDistrict(district);
		locationStore.setStreet(street);
		locationStore.setLatitude(String.valueOf(latitude));
		locationStore.setLongitude(String.valueOf(longitude));

		this.longitude = String.valueOf(longitude);
		this.latitude = String.valueOf(latitude);
        needsSearch = true;
		applyLocation();

		// The map/list switch appears on the first fix only, once there is a position to search
		// around.
		if (firstResult) {
			findViewById(R.id.mapListSwitch).setVisibility(View.VISIBLE);
			firstResult = false;
		}

	}

	private void searchNearby(String filter) {

		// Asks for up to 30 results on the first page within a radius of 1800 around the stored
		// position; latitude and longitude must already hold parseable numbers.
		int pageSize = 30;
		int distance = 1800;

		LatLng ll = new LatLng(Double.valueOf(latitude),Double.valueOf(longitude));

        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword(filter);
        option.pageCapacity(pageSize);
        option.location(ll);
        option.radius(distance);
		option.pageNum(pageNum);
        poiSearch.searchNearby(option);


	}

	private void initMapView() {

		listContainer = (ViewGroup)findViewById(R.id.listContainer);
		mapView = (MapView) findViewById(R.id.nearbyMapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);// 可定位

		markerClickHandler = new HospitalMarkerView(this, mapView);
		baiduMap.setOnMarkerClickListener(markerClickHandler);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

		findViewById(R.id.reflashPositionBtn).setOnClickListener(this);
		// yiliao and yiyao are the filter buttons handled in onClick.
		findViewById(R.id.yiliao).setOnClickListener(this);
		findViewById(R.id.yiyao).setOnClickListener(this);

		hideZoomControls();
	}

	@Override
	protected String[] getTabTitles() {
		return new String[] { "附近医院", "附近药店" };
	}

	@Override
	protected ArrayList createTabFragments() {
		fragmentList = new ArrayList();
		// The fragment order matches the titles: index 0 gets 115 and index 1 gets 116, the
		// hospital and drug shop codes that BaiduMapActivity also uses.
		fragmentList.add(HospitalListFragment.newInstance(115, 0));
		fragmentList.add(HospitalListFragment.newInstance(116, 1));
		return fragmentList;
	}

	@Override
	protected void onTabSelected(int index) {
		((LazyLoadFragment)fragmentList.get(index)).lazyLoad();
	}

	private void loadLocation() {

		if (locationStore == null) {
			locationStore = new LocationStore(this);
		}

		// The position drawn next is read from LocationStore, so it is the last saved fix unless
		// onLocated has already run for this request.
		locate();

		latitude = locationStore.getLatitude();
		longitude = locationStore.getLongitude();
		applyLocation();
	}

	private void applyLocation() {
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(2000)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(2).latitude(Double.valueOf(latitude))
				.longitude(Double.valueOf(longitude)).build();
		baiduMap.setMyLocationData(locData);

		searchOnce();

	}

	private void searchOnce() {
		if (needsSearch) {

			// Cleared first so that calls from loadLocation do not repeat the search: after the
			// first fix searches and zooms to level 18, opening the map later finds needsSearch
			// false and skips the search.
			needsSearch = false;
			showHospitals = true;
			showDrugShops = true;
			// One search with a single keyword feeds both filters; showing only hospitals or only
			// drug shops is done later by the overlay filter, without a new search.
			searchNearby("医疗");

			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), 18);

			baiduMap.animateMapStatus(update);
		}
	}

	public void locate() {
		if (locationHelper == null) {
			// The helper, its loading dialog and its callback are set up once, and later calls
			// only request a new fix.
			locationHelper = new LocationHelper();
			locationHelper.showLoadingDialog(this);
			locationHelper.setLocationCallback(this);
		}
		locationHelper.requestLocation();
	}

	private void hideZoomControls() {
		// 获取地图控件引用
		int childCount = mapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	@Override
	protected void styleBackButton(Button backButton) {
		backButton.setText(getResources().getText(R.string.app_name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reflashPositionBtn:
			// The map is cleared before relocating; the new fix sets needsSearch, so the search
			// runs again and redraws.
			baiduMap.clear();
			locate();
			break;
		case R.id.showHospitalListButton:
			// This button switches to the map: it hides the list container and loads the location,
			// while the showMapButton case brings the list back.
			v.setVisibility(View.GONE);
			showMapButton.setVisibility(View.VISIBLE);
			loadLocation();
			listContainer.setVisibility(View.GONE);
			break;
		case R.id.showMapButton:
			v.setVisibility(View.GONE);
			showListButton.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.yiyao:
			// A filter change redraws lastResult, and when no result is stored showResult does
			// nothing.
			showDrugShops = true;
			showHospitals = false;
			showResult(lastResult);
			break;
		case R.id.yiliao:
			showHospitals = true;
			showDrugShops = false;
			showResult(lastResult);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMapView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		markerClickHandler.remove();
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Here the activity pauses before the map view, the reverse of the order in
		// BaiduMapActivity.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A null reply or no matches clears lastResult; any other error code keeps the previous
		// result for the filter buttons.
		if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			lastResult = null;
			return;
		}

		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			showResult(poiResult);
			lastResult = poiResult;
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
