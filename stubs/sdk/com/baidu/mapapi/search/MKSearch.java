// Stand-in for the Baidu map SDK v2 search (com.baidu.mapapi.search.MKSearch): nearby search over the places file
// (PlaceStore), within the radius, nearest first, 10 a page; answers on the main thread with error 0, or 100 when nothing
// is found, 2 when the places can't be read.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MKSearch {
    private static final int PAGE_CAPACITY = 10;
    private MKSearchListener listener;
    private List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();

    public boolean init(BMapManager manager, MKSearchListener listener) {
        // The manager is ignored here, so searches work even without an initialised BMapManager.
        this.listener = listener;
        return true;
    }

    public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
        found = new ArrayList<MKPoiInfo>();
        int error;
        try {
            for (PoiInfo poi : PlaceStore.find(key)) {
                MKPoiInfo info = new MKPoiInfo();
                info.name = poi.name;
                info.address = poi.address;
                info.pt = new GeoPoint((int) (poi.location.latitude * 1E6), (int) (poi.location.longitude * 1E6));
                if (DistanceUtil.getDistance(center, info.pt) <= radius) {
                    found.add(info);
                }
            }
            Collections.sort(found, new Comparator<MKPoiInfo>() {
                public int compare(MKPoiInfo a, MKPoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(center, a.pt), DistanceUtil.getDistance(center, b.pt));
                }
            });
            error = found.isEmpty() ? 100 : 0;
        } catch (IOException e) {
            error = 2;
        }
        if (error != 0) {
            deliver(null, error);
            return 0;
        }
        return goToPoiPage(0);
    }

    public int goToPoiPage(int index) {
        final MKPoiResult result = new MKPoiResult();
        result.numPages = (found.size() + PAGE_CAPACITY - 1) / PAGE_CAPACITY;
        if (index < 0 || index >= result.numPages) {
            return -1;
        }
        result.pageIndex = index;
        result.pois = new ArrayList<MKPoiInfo>(found.subList(index * PAGE_CAPACITY,
                Math.min(found.size(), (index + 1) * PAGE_CAPACITY)));
        deliver(result, 0);
        return 0;
    }

    private void deliver(final MKPoiResult result, final int error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // The result type argument is always 0 here, whereas the real search passes
                    // the kind of result.
                    listener.onGetPoiResult(result, 0, error);
                }
            }
        });
    }
}
