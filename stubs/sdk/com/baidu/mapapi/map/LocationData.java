// Stand-in for the Baidu map SDK v2 "my location" data (com.baidu.mapapi.map.LocationData).
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float direction;
    public float accuracy;
}
