// Stand-in for the Baidu map SDK v2 bus line result (com.baidu.mapapi.search.MKBusLineResult): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
