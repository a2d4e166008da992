// Stand-in for the Baidu map SDK distance helper (com.baidu.mapapi.utils.DistanceUtil), v3 (LatLng) and v2 (GeoPoint), used
// by the search stand-ins.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil {
    // 两点间的球面距离（米）
    public static double getDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static double getDistance(GeoPoint a, GeoPoint b) {
        return getDistance(new LatLng(a.getLatitudeE6() / 1E6, a.getLongitudeE6() / 1E6),
                new LatLng(b.getLatitudeE6() / 1E6, b.getLongitudeE6() / 1E6));
    }
}
