/*
 * Callback that receives one location result: address parts plus latitude and longitude.
 */
package com.telrono.healthyhelper.location;

// 定位结果回调
public interface LocationCallback {
	void onLocated(String province, String city, String district, String street, double latitude, double longitude);
}
