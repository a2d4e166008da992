// Stand-in for the Baidu navigation SDK map status (com.baidu.navisdk.ui.routeguide.control.MapStatusManager): keeps the camera;
// layers and traffic are drawing, a no-op; screen points map to the ground at 2^(18-level) metres a pixel around the centre.
package com.baidu.navisdk.ui.routeguide.control;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

public class MapStatusManager {
    private static MapStatusManager instance;
    private MapStatus status = new MapStatus();

    public static synchronized MapStatusManager getInstance() {
        if (instance == null) {
            instance = new MapStatusManager();
        }
        return instance;
    }

    public MapStatus getMapStatus() {
        return copy(status);
    }

    public void setMapStatus(MapStatus ms, int animationTime) {
        if (ms != null) {
            status = copy(ms);
        }
    }

    public int getZoomLevel() {
        return status._Level;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void showTraffic(boolean show) {
    }

    public void setLayerVisible(int layer, boolean visible) {
    }

    public void updateLayer(int layer) {
    }

    public void clearLayer(int layer) {
    }

    public GeoPoint getGeoPointByScreen(int x, int y) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        double mpp = Math.pow(2, 18 - status._Level);
        Bundle ll = JNITools.MC2LL((int) (status._CenterPtX + (x - dm.widthPixels / 2) * mpp),
                (int) (status._CenterPtY - (y - dm.heightPixels / 2) * mpp));
        return new GeoPoint((int) (ll.getDouble("LLx") * 100000), (int) (ll.getDouble("LLy") * 100000));
    }

    private static MapStatus copy(MapStatus s) {
        MapStatus c = new MapStatus();
        c._CenterPtX = s._CenterPtX;
        c._CenterPtY = s._CenterPtY;
        c._Level = s._Level;
        c._Rotation = s._Rotation;
        c._Overlooking = s._Overlooking;
        c._Xoffset = s._Xoffset;
        c._Yoffset = s._Yoffset;
        return c;
    }
}
