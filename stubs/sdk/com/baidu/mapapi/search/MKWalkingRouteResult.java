// Stand-in for the Baidu map SDK v2 walking route result (com.baidu.mapapi.search.MKWalkingRouteResult): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
