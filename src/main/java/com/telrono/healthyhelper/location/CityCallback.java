/*
 * Callback that receives the name of the located city.
 */
package com.telrono.healthyhelper.location;

// 定位所在城市回调
public interface CityCallback {
	void onCityChanged(String city);
}
