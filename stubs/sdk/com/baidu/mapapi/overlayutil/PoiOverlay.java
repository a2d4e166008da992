// Stand-in for the Baidu map SDK v3 open-source overlay helper (com.baidu.mapapi.overlayutil.PoiOverlay): shows a PoiResult as markers.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay {
    private final BaiduMap baiduMap;
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public void addToMap() {
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            baiduMap.addOverlay(new MarkerOptions().position(poiResult.getAllPoi().get(i).location).extraInfo(bundle));
        }
    }

    // 缩放地图，使所有点都在视野内
    public void zoomToSpan() {
        if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (PoiInfo poi : poiResult.getAllPoi()) {
            minLat = Math.min(minLat, poi.location.latitude);
            maxLat = Math.max(maxLat, poi.location.latitude);
            minLng = Math.min(minLng, poi.location.longitude);
            maxLng = Math.max(maxLng, poi.location.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // The real helper fits a LatLngBounds, while this stub takes the zoom as
        // floor(log2(360/span)) held to 3..19, or 18 when all points coincide. For example, a span
        // of 0.1 gives log2(3600)≈11.8, so the zoom is 11.
        float zoom = span <= 0 ? 18 : (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
    }
}
