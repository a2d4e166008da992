// Stand-in for the Baidu map SDK v2 map controller (com.baidu.mapapi.map.MapController): keeps the centre and zoom, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    GeoPoint center;
    int zoom = 12;

    public void enableClick(boolean enable) {
    }

    public int setZoom(int zoom) {
        this.zoom = Math.max(3, Math.min(19, zoom));
        return this.zoom;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }
}
