/*
 * Keeps the last known location in a preference store named "mylocation", as separate string
 * entries: city, district, street, longitude, latitude and locate time. getInstance lazily builds
 * one shared copy from the application context. The public constructor lets callers such as
 * HospitalMarkerView make their own copies, and every copy opens the store under the same name.
 */
package com.telrono.healthyhelper.module.nearbyhospital.location;

import android.content.Context;

import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.nearbyhospital.preference.PreferenceStore;

/**
 * Desc  地址仓库。
 */
public class LocationStore {
    private PreferenceStore storage;


    private static LocationStore instance;

    public LocationStore(Context context) {
        storage = new PreferenceStore(context, "mylocation");
    }

    public static LocationStore getInstance() {
        if (instance == null) {
            // Uses the application context rather than an activity, so the shared copy is not tied
            // to any one screen.
            HHApplication app = (HHApplication) HHApplication.getInstance();
            instance = new LocationStore(app.getApplicationContext());
        }

        return instance;
    }

    /**
     * Desc  根据位置：市。
     * 乡/县/区
     * 路
     * 经度
     * 纬度
     */

    public void setCity(String city) {
        // Every value is stored and read back as a string, coordinates included. Callers convert
        // them, as HospitalMarkerView does with Double.valueOf.
        storage.putString("city", city);
    }

    public String getCity() {
        return storage.getString("city");
    }

    public void setDistrict(String district) {
        storage.putString("district", district);
    }

    public String getDistrict() {
        return storage.getString("district");
    }

    public void setStreet(String street) {
        storage.putString("street", street);
    }

    public String getStreet() {
        return storage.getString("street");
    }

    public void setLongitude(String longitude) {
        storage.putString("longitude", longitude);
    }

    public String getLongitude() {
        return storage.getString("longitude");
    }

    public void setLatitude(String latitude) {
        storage.putString("latitude", latitude);
    }

    public String getLatitude() {
        return storage.getString("latitude");
    }

    public void setLocateCreateTime(String time) {
        // The time is kept as whatever string the caller passes; nothing here parses or checks it.
        storage.putString("locate_createtime", time);
    }

    public String getLocateCreateTime() {
        return storage.getString("locate_createtime");
    }
}
