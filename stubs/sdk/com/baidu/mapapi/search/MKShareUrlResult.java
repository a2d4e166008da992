// Stand-in for the Baidu map SDK v2 share URL result (com.baidu.mapapi.search.MKShareUrlResult): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
