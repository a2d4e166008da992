// Stand-in for the Baidu map SDK v2 place record (com.baidu.mapapi.search.MKPoiInfo).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String address;
    public GeoPoint pt;
}
