// Stand-in for the Baidu navigation SDK entry point (com.baidu.navisdk.BaiduNaviManager): engine init checks the manifest key and the storage path;
// launching plans a route from the given points and hands its settings to the navigator page.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

import java.util.ArrayList;

public class BaiduNaviManager {
    private static BaiduNaviManager instance;
    private boolean engineReady;
    private MapGLSurfaceView mapView;

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle config);

        void onJumpToDownloader();
    }

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    public void initEngine(Activity activity, String sdcardPath, BNaviEngineManager.NaviEngineInitListener listener,
            LBSAuthManagerListener authListener) {
        JarUtils.init(activity);
        listener.engineInitStart();
        String key = null;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            key = info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // no key
        }
        // Judges the key by its presence alone; the real SDK checks it with Baidu's server.
        if (authListener != null) {
            authListener.onAuthResult(key == null || key.length() == 0 ? 101 : 0,
                    key == null || key.length() == 0 ? "no com.baidu.lbsapi.API_KEY meta-data" : "");
        }
        engineReady = sdcardPath != null;
        if (engineReady) {
            listener.engineInitSuccess();
        } else {
            listener.engineInitFail();
        }
    }

    public void launchNavigator(Activity activity, double startLat, double startLng, String startName, double endLat,
            double endLng, String endName, int calcMode, boolean isGPS, int strategy,
            OnStartNavigationListener listener) {
        ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
        nodes.add(new RoutePlanNode(new GeoPoint((int) (startLng * 100000), (int) (startLat * 100000)), 1, startName, null));
        nodes.add(new RoutePlanNode(new GeoPoint((int) (endLng * 100000), (int) (endLat * 100000)), 1, endName, null));
        if (!engineReady || !BNRoutePlaner.getInstance().setPointsToCalcRoute(nodes, calcMode)) {
            TipTool.onCreateToastDialog(activity, "路线规划失败");
            return;
        }
        boolean online = NetworkUtils.isNetworkAvailable(activity);
        Bundle config = new Bundle();
        config.putInt("locate_mode", isGPS ? 1 : 2);
        config.putBoolean("road_condition", online);
        config.putBoolean("net_refresh", online);
        config.putString("start_name", startName);
        config.putString("end_name", endName);
        listener.onJumpToNavigator(config);
    }

    public MapGLSurfaceView createNMapView(Activity activity) {
        if (mapView == null) {
            mapView = new MapGLSurfaceView(activity);
        }
        return mapView;
    }

    public void destroyNMapView() {
        mapView = null;
    }

    public void dismissWaitProgressDialog() {
    }
}
