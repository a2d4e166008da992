/*
 * Shows one place on a Baidu map next to the user's own position; the place is a drug shop or a
 * hospital, chosen by the "type" intent extra. onCreate reads the intent, labels the back button
 * and starts location. Each fix from LocationHelper lands in onLocated, which updates
 * LocationStore and the location layer and then hands off to recenterMap. There the flags
 * firstLocate and markerPending decide whether the fix recenters on the user or draws the place's
 * marker. A hospital with no coordinates but with an address is geocoded first, and
 * onGetGeoCodeResult writes the coordinates back into the hospital before drawing its marker.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.location.LocationCallback;
import com.telrono.healthyhelper.location.LocationHelper;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import com.telrono.healthyhelper.module.nearbyhospital.model.NearbyPlace;
import com.telrono.healthyhelper.module.nearbyhospital.location.LocationStore;
import com.telrono.healthyhelper.module.nearbyhospital.request.HospitalMarkerView;

public class BaiduMapActivity extends BaseMapActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, LocationCallback {

	private BaiduMap baiduMap;
	private MapView mapView;
	public double latitude;
	public double longitude;

	/**
	 * Set true again on every fix, so once no marker is pending, each fix recenters the map on the
	 * user.
	 */
	private boolean firstLocate = true;
	/**
	 * True while the place's marker still has to be drawn on the next fix; it is cleared when that
	 * happens, or up front when a geocode reply will draw the marker instead.
	 */
	private boolean markerPending = true;

	private LocationStore locationStore;
	private LoadingDialog loadingDialog;
	private LocationHelper locationHelper;
	private HospitalMarkerView markerClickHandler;
	private Button backButton;
	private Hospital hospital;
	private NearbyPlace drugShop;
	// 116: drug shop, 115: hospital
	private int type = 116;

	/**
	 * Uses the same zoom level, 15, that recenterMap uses for the user's position.
	 */
	private void moveCamera(LatLng ll) {
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
		baiduMap.animateMapStatus(update);
	}

	@Override
	public void onResult(Result result) {

	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {

			// A missing extra falls back to 116, so the drug shop path is the default.
			type = intent.getIntExtra("type", 116);
			if (type == 116) {
				drugShop = (NearbyPlace) intent.getSerializableExtra("drugShop");
			} else if (type == 115) {
				hospital = (Hospital) intent.getSerializableExtra("hospital");
				// Height and weight hold the hospital's latitude and longitude, as addMarker and
				// onGetGeoCodeResult use them, and a zero in either counts as no coordinates.
				if ((hospital.getHeight() == 0 || hospital.getWeight() == 0)
						&& !StringUtils.isEmpty(hospital.place)) {
					// Because the geocode reply draws the marker, the first location fix must only
					// recenter on the user.
					markerPending = false;
					// coordinates missing: look them up from the address
					GeoCoder mSearch = GeoCoder.newInstance();
					GeoCodeOption geoCodeOption = new GeoCodeOption();
					geoCodeOption.address(hospital.place);
					mSearch.geocode(geoCodeOption);
					mSearch.setOnGetGeoCodeResultListener(this);
				}
			}
		}
	}

	private void initBackButton() {
		backButton = (Button) findViewById(R.id.ZuojiButton);
		// The back button gets the title that matches the type, and any other type keeps the
		// layout's text.
		if (type == 116 && drugShop != null) {
			backButton.setText(drugShop.getTitle());
		} else if (type == 115 && hospital != null) {
			backButton.setText(hospital.getTitle());
		}
		backButton.setOnClickListener(this);
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.MapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);// 可定位

		markerClickHandler = new HospitalMarkerView(this, mapView);
		baiduMap.setOnMarkerClickListener(markerClickHandler);

		locationHelper = new LocationHelper();
		locationHelper.setLocationCallback(this);

		findViewById(R.id.reflashPositionBtn).setOnClickListener(this);

		// Locating starts only after markerClickHandler and locationHelper exist, because the
		// location callbacks use both.
		startLocating();
		hideZoomControls();
	}

	private void startLocating() {
		if (locationStore == null) {
			locationStore = new LocationStore(this);
		}
		// The dialog can be dismissed, so the user may close it before a fix arrives;
		// applyLocation hides it once a fix does arrive.
		showLocatingDialog();
		locationHelper.requestLocation();
	}

	private void showLocatingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在定位");
			loadingDialog.setDismissible(true);
		}
		loadingDialog.show();
	}

	@Override
	public void onLocated(String province, String city, String district, String street,
			double latitude, double longitude) {

		locationStore.setCity(city);
		locationStore.setDistrict(district);
		locationStore.setStreet(street);
		locationStore.setLatitude(String.valueOf(latitude));
		locationStore.setLongitude(String.valueOf(longitude));

		this.latitude = latitude;
		this.longitude = longitude;
		// Resetting the flag lets every new fix, including one asked for by the refresh button,
		// recenter the map once no marker is pending.
		firstLocate = true;
		applyLocation();
	}

	private void applyLocation() {

		// The accuracy radius and the direction are fixed values and are not taken from the fix.
		MyLocationData locData = new MyLocationData.Builder().accuracy(2000)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(2).latitude(latitude).longitude(longitude).build();

		baiduMap.setMyLocationData(locData);

		recenterMap();

		if (loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
	}

	private void recenterMap() {
		// On the first fix with a pending marker this branch is skipped, so the camera goes to the
		// marker and not to the user; later fixes recenter on the user.
		if (firstLocate && !markerPending) {
			firstLocate = false;
			LatLng ll = new LatLng(latitude, longitude);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
			baiduMap.animateMapStatus(update);
		}
		if (markerPending) {
			markerPending = false;
			// Clearing first drops any earlier overlay, so only one marker is shown, and the flag
			// is cleared before drawing so the marker is added once.
			baiduMap.clear();
			addMarker();
		}
	}

	private void addMarker() {
		// Returns without drawing when the place object for the chosen type is null.
		if ((type != 116 || drugShop != null)
				&& (type != 115 || hospital != null)) {
			Bundle extraInfo = new Bundle();
			LatLng location;
			BitmapDescriptor icon;
			if (type == 116) {
				icon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
				extraInfo.putString("phoneNum", drugShop.getPhone());
				extraInfo.putString("address", drugShop.getAddress());
				extraInfo.putString("name", drugShop.getTitle());
				extraInfo.putDouble("latitude", drugShop.getLongitude());
				extraInfo.putDouble("longitude", drugShop.getLatitude());
				location = new LatLng(drugShop.getLongitude(), drugShop.getLatitude());
			} else if (type == 115) {
				// Coordinates are still zero here either after geocoding or when there was no
				// address to geocode; the camera then falls back to the user and a toast with the
				// hospital title is shown.
				if (hospital.getHeight() == 0 || hospital.getWeight() == 0) {
					moveCamera(new LatLng(latitude, longitude));
					ToastHelper.show(hospital.getTitle() + "，位置信息有误，请稍后重试！");
					return;
				}
				icon = BitmapDescriptorFactory.fromResource(R.drawable.hospital_location_marker);
				extraInfo.putString("phoneNum", hospital.getPhone());
				extraInfo.putString("address", hospital.getPlace());
				extraInfo.putString("name", hospital.getTitle());
				extraInfo.putDouble("latitude", hospital.getHeight());
				extraInfo.putDouble("longitude", hospital.getWeight());
				location = new LatLng(hospital.getHeight(), hospital.getWeight());
			} else {
				return;
			}

			// The same Bundle goes on the marker and into the click handler, so the popup and a
			// later tap on the marker read the same phone, address, name and coordinates.
			MarkerOptions markerOptions = new MarkerOptions().position(location).icon(icon)
					.extraInfo(extraInfo);
			baiduMap.addOverlay(markerOptions);
			moveCamera(location);

			markerClickHandler.bind(extraInfo);
			markerClickHandler.show(location);
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reflashPositionBtn:
			// Reuses the dialog that startLocating created during onCreate.
			loadingDialog.show();
			locationHelper.requestLocation();
			break;
		case R.id.ZuojiButton:
			this.onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapview);
		readIntent();
		initBackButton();
		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		// The marker handler was built on the map view, so it is removed before the map view is
		// destroyed.
		markerClickHandler.remove();
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result, or one with no location, leaves the hospital unchanged, so addMarker then
		// takes its fallback of a toast and recentring on the user.
		LatLng location = result == null ? null : result.getLocation();
		if (location != null) {
			hospital.height = location.latitude;
			hospital.weight = location.longitude;
		}
		baiduMap.clear();
		addMarker();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	@Override
	protected void onPause() {
		// The map view pauses before the activity and resumes before it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
