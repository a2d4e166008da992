// Stand-in for the Baidu navigation SDK POI search model (com.baidu.navisdk.model.PoiSearchModel): the last search result.
package com.baidu.navisdk.model;

import com.baidu.navisdk.model.datastruct.SearchPoi;

import java.util.ArrayList;

public class PoiSearchModel {
    private ArrayList<SearchPoi> poiList;

    public ArrayList<SearchPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(ArrayList<SearchPoi> poiList) {
        this.poiList = poiList;
    }
}
