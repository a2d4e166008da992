// Stand-in for the Baidu map SDK v2 LBS cloud place (com.baidu.mapapi.cloud.CustomPoiInfo).
package com.baidu.mapapi.cloud;

public class CustomPoiInfo {
    public String name;
}
