// Stand-in for the Baidu map SDK v2 LBS cloud detail result (com.baidu.mapapi.cloud.DetailResult).
package com.baidu.mapapi.cloud;

public class DetailResult {
    public int status;
    public CustomPoiInfo content;
}
