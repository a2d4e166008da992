// Stand-in for the Baidu navigation SDK POI search observer (com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver).
package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.model.datastruct.SearchPoi;

import java.util.ArrayList;

public interface BNPoiSearcherObserver {
    void update(BNSubject subject, int action, int type, Object arg);

    class SearchArg {
        public int mNetMode;
        public ArrayList<SearchPoi> mPoiList;
    }
}
