// Stand-in for the Baidu map SDK v3 POI search (com.baidu.mapapi.search.poi.PoiSearch): nearby search over PlaceStore, nearest
// first, one page; answers asynchronously on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        // The places file is read and filtered on the calling thread, and only the listener call
        // is posted to the main looper, whereas the SDK runs the search away from the caller's
        // thread.
        try {
            List<PoiInfo> near = new ArrayList<PoiInfo>();
            for (PoiInfo poi : PlaceStore.find(option.keyword)) {
                if (DistanceUtil.getDistance(option.location, poi.location) <= option.radius) {
                    near.add(poi);
                }
            }
            Collections.sort(near, new Comparator<PoiInfo>() {
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                            DistanceUtil.getDistance(option.location, b.location));
                }
            });
            int from = Math.min(near.size(), option.pageNum * option.pageCapacity);
            result.pois = near.subList(from, Math.min(near.size(), from + option.pageCapacity));
            if (result.pois.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        } catch (IOException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
