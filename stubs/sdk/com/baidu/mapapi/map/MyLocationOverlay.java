// Stand-in for the Baidu map SDK v2 "my location" layer (com.baidu.mapapi.map.MyLocationOverlay): keeps the data it shows.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    LocationData data;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }
}
