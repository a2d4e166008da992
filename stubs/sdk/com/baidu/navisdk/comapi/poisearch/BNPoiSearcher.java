// Stand-in for the Baidu navigation SDK POI searcher (com.baidu.navisdk.comapi.poisearch.BNPoiSearcher): searches the places of PlaceStore tagged
// "#<catalog id, 4 hex digits>" within the circle, nearest first; reports 258 (done) or 259 (failed) on the main thread.
package com.baidu.navisdk.comapi.poisearch;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BNPoiSearcher extends BNSubject {
    private static BNPoiSearcher instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BNPoiSearcherObserver observer;
    private Runnable pending;

    public static synchronized BNPoiSearcher getInstance() {
        if (instance == null) {
            instance = new BNPoiSearcher();
        }
        return instance;
    }

    public void setObserver(BNPoiSearcherObserver observer) {
        this.observer = observer;
    }

    public void deleteObserver(BNPoiSearcherObserver observer) {
        if (this.observer == observer) {
            this.observer = null;
        }
    }

    // 0: 离线检索（本机没有离线数据）, 1: 在线检索
    public boolean isCreateSuccess(int netMode) {
        return netMode == 1;
    }

    public boolean asynSpaceSearchByCatalog(final int catalogId, final SearchCircle circle, final int count,
            final int netMode) {
        if (circle == null || circle.mCenter == null || !circle.mCenter.isValid()) {
            return false;
        }
        cancelQuery();
        pending = new Runnable() {
            public void run() {
                BNPoiSearcherObserver.SearchArg arg = new BNPoiSearcherObserver.SearchArg();
                arg.mNetMode = netMode;
                arg.mPoiList = new ArrayList<SearchPoi>();
                int type = 258;
                try {
                    final LatLng center = new LatLng(circle.mCenter.getLatitudeE6() / 100000.0,
                            circle.mCenter.getLongitudeE6() / 100000.0);
                    ArrayList<PoiInfo> found = new ArrayList<PoiInfo>();
                    for (PoiInfo poi : PlaceStore.find(String.format("#%04x", catalogId))) {
                        if (DistanceUtil.getDistance(center, poi.location) <= circle.mRadius) {
                            found.add(poi);
                        }
                    }
                    Collections.sort(found, new Comparator<PoiInfo>() {
                        public int compare(PoiInfo a, PoiInfo b) {
                            return Double.compare(DistanceUtil.getDistance(center, a.location),
                                    DistanceUtil.getDistance(center, b.location));
                        }
                    });
                    for (PoiInfo poi : found.subList(0, Math.min(count, found.size()))) {
                        SearchPoi sp = new SearchPoi();
                        sp.mName = poi.name;
                        sp.mViewPoint = new GeoPoint((int) (poi.location.longitude * 100000),
                                (int) (poi.location.latitude * 100000));
                        arg.mPoiList.add(sp);
                    }
                } catch (IOException e) {
                    type = 259;
                }
                ((PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel")).setPoiList(arg.mPoiList);
                pending = null;
                if (observer != null) {
                    observer.update(BNPoiSearcher.this, 3, type, arg);
                }
            }
        };
        handler.post(pending);
        return true;
    }

    public void cancelQuery() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public void updateBkgCache(ArrayList<GeoPoint> points, int catalogIndex) {
    }

    public void clearBkgCache() {
    }
}
