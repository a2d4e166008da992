// Stand-in for the Baidu map SDK v2 POI search result page (com.baidu.mapapi.search.MKPoiResult).
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    ArrayList<MKPoiInfo> pois;
    int pageIndex;
    int numPages;

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getNumPages() {
        return numPages;
    }
}
