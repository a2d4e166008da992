// Stand-in for the Baidu map SDK v2 LBS cloud search result (com.baidu.mapapi.cloud.GeoSearchResult).
package com.baidu.mapapi.cloud;

import java.util.List;

public class GeoSearchResult {
    public List<CustomPoiInfo> poiList;
}
