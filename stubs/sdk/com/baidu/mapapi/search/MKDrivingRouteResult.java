// Stand-in for the Baidu map SDK v2 driving route result (com.baidu.mapapi.search.MKDrivingRouteResult): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
