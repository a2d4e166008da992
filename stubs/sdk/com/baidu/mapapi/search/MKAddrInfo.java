// Stand-in for the Baidu map SDK v2 address search result (com.baidu.mapapi.search.MKAddrInfo): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
