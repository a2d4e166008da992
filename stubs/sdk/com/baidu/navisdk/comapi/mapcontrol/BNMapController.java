// Stand-in for the Baidu navigation SDK map controller (com.baidu.navisdk.comapi.mapcontrol.BNMapController); layers go to MapStatusManager, drawing is a no-op.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.ui.routeguide.control.MapStatusManager;

public class BNMapController {
    private static BNMapController instance;

    public static synchronized BNMapController getInstance() {
        if (instance == null) {
            instance = new BNMapController();
        }
        return instance;
    }

    public void showLayer(int layer, boolean show) {
        MapStatusManager.getInstance().setLayerVisible(layer, show);
    }

    public void updateLayer(int layer) {
        MapStatusManager.getInstance().updateLayer(layer);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
