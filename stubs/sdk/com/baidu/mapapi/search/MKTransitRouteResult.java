// Stand-in for the Baidu map SDK v2 transit route result (com.baidu.mapapi.search.MKTransitRouteResult): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
