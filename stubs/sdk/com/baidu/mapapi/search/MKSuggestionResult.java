// Stand-in for the Baidu map SDK v2 search suggestion result (com.baidu.mapapi.search.MKSuggestionResult): a callback parameter type only.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
