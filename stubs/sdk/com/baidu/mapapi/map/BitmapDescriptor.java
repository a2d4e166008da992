// Stand-in for the Baidu map SDK v3 marker image (com.baidu.mapapi.map.BitmapDescriptor); keeps the resource id only.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
