// Stand-in for the Baidu navigation SDK re-centre timer (com.baidu.navisdk.ui.routeguide.control.RecenterTimer): after the delay the map
// goes back to the car; the loading tip is UI of the SDK, a no-op.
package com.baidu.navisdk.ui.routeguide.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

public class RecenterTimer {
    private static RecenterTimer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable recenter = new Runnable() {
        public void run() {
            restoreMapView();
        }
    };

    public static synchronized RecenterTimer getInstance() {
        if (instance == null) {
            instance = new RecenterTimer();
        }
        return instance;
    }

    public void start(int delay) {
        handler.removeCallbacks(recenter);
        handler.postDelayed(recenter, delay);
    }

    public void cancel() {
        handler.removeCallbacks(recenter);
    }

    public void showLoading(String text) {
    }

    public void hideLoading() {
    }

    public void exitSearchMode() {
        BNPoiSearcher.getInstance().cancelQuery();
        BNPoiSearcher.getInstance().clearBkgCache();
    }

    public void restoreMapView() {
        GeoPoint car = LocationManager.getInstance().getCurrentGeoPoint();
        if (!car.isValid()) {
            return;
        }
        MapStatus status = MapStatusManager.getInstance().getMapStatus();
        Bundle mc = JNITools.LL2MC(car.getLongitudeE6() / 100000.0, car.getLatitudeE6() / 100000.0);
        status._CenterPtX = mc.getInt("MCx");
        status._CenterPtY = mc.getInt("MCy");
        status._Level = 18;
        status._Rotation = 0;
        status._Overlooking = 0;
        status._Xoffset = 0;
        status._Yoffset = 0;
        MapStatusManager.getInstance().setMapStatus(status, 300);
    }
}
