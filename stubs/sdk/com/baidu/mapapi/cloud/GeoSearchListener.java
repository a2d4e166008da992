// Stand-in for the Baidu map SDK v2 LBS cloud search callback (com.baidu.mapapi.cloud.GeoSearchListener).
package com.baidu.mapapi.cloud;

public interface GeoSearchListener {
    void onGetGeoResult(GeoSearchResult result, int type, int error);

    void onGetGeoDetailsResult(DetailResult result, int type, int error);
}
