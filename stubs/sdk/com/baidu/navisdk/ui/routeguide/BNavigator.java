// Stand-in for the Baidu navigation SDK navigator page (com.baidu.navisdk.ui.routeguide.BNavigator): its view is the map renderer under
// the route-guide panels (RGViewController), guidance starting in Car3D; starting announces the planned route length by voice, back leaves the page (jump 1).
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.subview.RGViewController;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNavigator {
    private static BNavigator instance;
    private IBNavigatorListener listener;

    public static synchronized BNavigator getInstance() {
        if (instance == null) {
            instance = new BNavigator();
        }
        return instance;
    }

    public static synchronized void destory() {
        RGViewController.destroy();
        instance = null;
    }

    public View init(Activity activity, Bundle config, MapGLSurfaceView mapView) {
        JarUtils.init(activity);
        if (config != null) {
            BNavConfig.pRGLocateMode = config.getInt("locate_mode", 1);
            BNavConfig.pRGRoadConditionEnable = config.getBoolean("road_condition", false);
            BNavConfig.pRGNetRefreshEnable = config.getBoolean("net_refresh", false);
        }
        RouteGuideFSM.destroy();
        RecenterTimer.getInstance().restoreMapView();
        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        return RGViewController.build(activity, mapView);
    }

    public void setListener(IBNavigatorListener listener) {
        this.listener = listener;
    }

    public void startNav() {
        BNRouteGuider.getInstance().resumeRouteGuide();
        BNavigatorTTSPlayer.playTTSText("开始导航，全程约"
                + Math.round(BNRoutePlaner.getInstance().getTotalDistance() / 100) / 10.0 + "公里", 0);
        if (listener != null) {
            listener.notifyStartNav();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onBackPressed() {
        if (listener != null) {
            listener.onPageJump(1, null);
        }
    }
}
