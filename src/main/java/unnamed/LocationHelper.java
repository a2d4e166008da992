/*
 * Reads and writes the located and user-chosen place as string values in the private preferences
 * file "mylocation", with each setter committing at once. Instances are cheap wrappers made per
 * call: getInstance builds one on the application context, and getLocation packs city, latitude
 * and longitude into a three-element array. A missing key reads back as an empty string.
 */
package unnamed;

import android.content.Context;

import com.telrono.jiuzhenzhinan.service.XApplication;

// 定位所得和用户选定的位置，存放在偏好设置"mylocation"中（与SetCity同名: city, gps）
public class LocationHelper {
	private PrefsHelper preferenceHelper;

	public LocationHelper(Context context) {
		preferenceHelper = new PrefsHelper(context, "mylocation");
	}

	public static LocationHelper getInstance() {
		return new LocationHelper(XApplication.getInstance());
	}

	// [0]城市 [1]纬度 [2]经度
	public static String[] getLocation(Context context) {
		LocationHelper helper = new LocationHelper(context);
		return new String[] { helper.getCity(), helper.getLatitude(), helper.getLongitude() };
	}

	public PrefsHelper getPreferenceHelper() {
		return preferenceHelper;
	}

	private String get(String key) {
		// An absent key yields "" rather than null, so getLocation fills its array with empty
		// strings before any location has been stored.
		return preferenceHelper.getPreferences().getString(key, "");
	}

	private void put(String key, String value) {
		// commit() writes synchronously, so the value is saved when the setter returns, and the
		// calling thread waits for the write.
		preferenceHelper.getPreferences().edit().putString(key, value).commit();
	}

	public String getCity() { return get("city"); }
	public void setCity(String city) { put("city", city); }
	/**
	 * Kept under "gps", a separate key from "city", so the located city never overwrites the city
	 * the user picked.
	 */
	public void setLocatedCity(String city) { put("gps", city); }
	public String getProvince() { return get("province"); }
	public void setProvince(String province) { put("province", province); }
	public void setDistrict(String district) { put("district", district); }
	public void setStreet(String street) { put("street", street); }
	public String getLongitude() { return get("longitude"); }
	public void setLongitude(String longitude) { put("longitude", longitude); }
	public String getLatitude() { return get("latitude"); }
	public void setLatitude(String latitude) { put("latitude", latitude); }
}
