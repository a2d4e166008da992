/*
 * Runs a single location fix through the location SDK client. It hands province, city, district,
 * street and coordinates to LocationCallback, and the city to CityCallback. Set the callbacks, and
 * optionally showLoadingDialog, before requestLocation. The client is built once and stopped after
 * each result.
 */
package com.telrono.healthyhelper.location;

import android.content.Context;

import com.alrinor.library.base.NetApplication;
import com.alrinor.library.widgets.LoadingDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

// 一次性定位：结果交给 LocationCallback / CityCallback
public class LocationHelper implements BDLocationListener {

	// 定位结果的有效期
	private static final long STALE_MILLIS = 10 * 60 * 1000;

	private LocationClient client;
	private LocationCallback locationCallback;
	private CityCallback cityCallback;
	private Context dialogContext;
	private LoadingDialog loadingDialog;

	public void setLocationCallback(LocationCallback callback) {
		locationCallback = callback;
	}

	public void setCityCallback(CityCallback callback) {
		cityCallback = callback;
	}

	// 定位期间显示加载框
	public void showLoadingDialog(Context context) {
		// Only stores the context; the dialog itself is built in requestLocation.
		dialogContext = context;
	}

	public void requestLocation() {
		if (dialogContext != null) {
			// A new dialog is created for each request while a context is set.
			loadingDialog = new LoadingDialog(dialogContext, "正在定位");
			loadingDialog.show();
		}
		if (client == null) {
			// Built on the first request with the application instance, GPS on, full address,
			// bd09ll coordinates, and this object as its listener.
			client = new LocationClient(NetApplication.getInstance());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			client.setLocOption(option);
			client.registerLocationListener(this);
		}
		// Started on every request and stopped again in onReceiveLocation.
		client.start();
		client.requestLocation();
	}

	// 以毫秒时间串记录的上次定位是否已过期
	public boolean isStale(String createTime) {
		if (createTime == null || "".equals(createTime)) {
			return true;
		}
		// A stamp 660000 ms old exceeds 600000 and counts as stale. Non-numeric text throws
		// NumberFormatException.
		return System.currentTimeMillis() - Long.parseLong(createTime) > STALE_MILLIS;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// client is non-null here, since this listener is registered only inside requestLocation.
		client.stop();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// The dialog closes even when no location arrives, and a null result reaches neither
		// callback.
		if (location == null) {
			return;
		}
		if (locationCallback != null) {
			locationCallback.onLocated(location.getProvince(), location.getCity(), location.getDistrict(),
					location.getStreet(), location.getLatitude(), location.getLongitude());
		}
		if (cityCallback != null) {
			cityCallback.onCityChanged(location.getCity());
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
