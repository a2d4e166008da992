/*
 * Shows one hospital or drug shop on a Baidu map, taking its coordinates, name and address from
 * the launching intent. When the application reports a known location, the user's position is
 * drawn first and its distance to the place is appended to the marker title. Tapping the marker
 * fills one shared popup with the item's title and address and moves the popup to that item. The
 * map view's lifecycle methods are forwarded from the matching activity callbacks.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationHelper;

public class BMapActivity extends Activity {

	private Drawable marker;
	MapView mapView = null;
	private TextView titleView, snippetView;
	private View popView;
	private GeoPoint myPoint;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		XApplication app = (XApplication) this.getApplication();
		// The map manager is kept on the application and initialized only once, before
		// setContentView inflates the MapView.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(this);
			app.mapManager.init(new XApplication.MapAuthListener());
		}

		setContentView(R.layout.mapview_mian);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setDoubleClickZooming(true);
		mapView.getController().enableClick(true);
		mapView.getController().setZoom(15);

		Intent resultIntent = this.getIntent();
		type = resultIntent.getIntExtra("com.telrono.jzzn", 0);
		// Type 3 selects the drug shop marker; any other value, including the default 0, selects
		// the hospital marker.
		if (type == 3) {
			marker = getResources().getDrawable(R.drawable.pos_drugshop);
		} else {
			marker = getResources().getDrawable(R.drawable.pos_hospital);
		}

		// Longitude 118 and latitude 24 are used when the extras are absent.
		double longitude = resultIntent.getDoubleExtra("longitude", 118);
		double latitude = resultIntent.getDoubleExtra("latitude", 24);
		String title = resultIntent.getStringExtra("name");
		String snippet = resultIntent.getStringExtra("address");

		if (app.located) {
			try {
				// This runs before the marker overlay is added, because it clears all overlays. It
				// also sets myPoint, which the distance below needs.
				addMyLocation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		popView = View.inflate(this, R.layout.layout_map_popview, null);
		titleView = (TextView) popView.findViewById(R.id.title);
		snippetView = (TextView) popView.findViewById(R.id.subtitle);

		// Degrees are converted to integer microdegrees; for example, latitude 24.5 becomes
		// 24500000.
		GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

		String d = "";
		if (myPoint != null) {
			double distance = DistanceUtil.getDistance(point, myPoint);
			// Under 1000 m the distance is shown in whole metres, so 850.7 gives "850米". Otherwise
			// it is shown in kilometres to one decimal, so 2360 gives "2.4公里". With no known
			// location, d stays empty.
			if (distance < 1000)
				d = String.valueOf((int) distance) + "米";
			else
				d = String.format("%.1f", distance / 1000) + "公里";
		}

		OverlayItem item = new OverlayItem(point, title + "  " + d, snippet);
		item.setMarker(marker);

		MarkerOverlay markerOverlay = new MarkerOverlay(mapView);
		mapView.getOverlays().add(markerOverlay);
		markerOverlay.addItem(item);

		mapView.refresh();
		mapView.getController().animateTo(point);

		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		// The popup is attached once here and stays hidden until a marker is tapped.
		popView.setVisibility(View.GONE);
	}

	private void addMyLocation() {
		LocationHelper locationHelper = new LocationHelper(this);

		String lng = locationHelper.getLongitude();
		String lat = locationHelper.getLatitude();

		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
		LocationData locationData = new LocationData();
		// The helper returns strings, so a null or non-numeric value throws here. onCreate catches
		// that, and the map then shows without the user's position or a distance.
		locationData.latitude = Double.valueOf(lat);
		locationData.longitude = Double.valueOf(lng);
		locationData.direction = 2.0f;
		locationData.accuracy = 3000f;

		myLocationOverlay.setData(locationData);

		mapView.getOverlays().clear();
		mapView.getOverlays().add(myLocationOverlay);
		mapView.refresh();

		myPoint = new GeoPoint((int) (locationData.latitude * 1E6), (int) (locationData.longitude * 1E6));
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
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

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	class MarkerOverlay extends ItemizedOverlay {

		/**
		 * Items are mirrored in this list so onTap can map the tapped index back to its
		 * OverlayItem.
		 */
		List items = new ArrayList();

		public MarkerOverlay(MapView mapView) {
			super(null, mapView);
		}

		@Override
		public void addItem(OverlayItem item) {
			super.addItem(item);
			items.add(item);
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
		protected boolean onTap(int i) {
			OverlayItem item = (OverlayItem) items.get(i);

			titleView.setText(item.getTitle());
			snippetView.setText(item.getSnippet());
			popView.setVisibility(View.VISIBLE);
			// Re-anchors the popup at the tapped item's point, bottom-centred, replacing the
			// top-left params set in onCreate.
			mapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));

			popView.setVisibility(View.VISIBLE);
			return super.onTap(i);
		}
	}

}
