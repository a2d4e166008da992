// Stand-in for the Baidu navigation SDK car location (com.baidu.navisdk.ui.routeguide.control.LocationManager): the car is where the
// device is (the location stand-in's setting); with no fix it stands at the start of the planned route.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class LocationManager {
    private static LocationManager instance;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public GeoPoint getCurrentGeoPoint() {
        BDLocation fix = new LocationClient(null).getLastKnownLocation();
        if (fix.getLatitude() != Double.MIN_VALUE) {
            return new GeoPoint((int) (fix.getLongitude() * 100000), (int) (fix.getLatitude() * 100000));
        }
        RoutePlanNode start = BNRoutePlaner.getInstance().getStartNode();
        return start == null ? new GeoPoint() : start.mGeoPoint;
    }

    public GeoPoint getLastGeoPoint() {
        return getCurrentGeoPoint();
    }

    // 把途经点加在当前位置之后，重新规划路线
    public boolean addViaPoint(SearchPoi poi) {
        if (poi == null || poi.mViewPoint == null || !poi.mViewPoint.isValid()) {
            return false;
        }
        BNRoutePlaner planer = BNRoutePlaner.getInstance();
        ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
        nodes.add(new RoutePlanNode(getCurrentGeoPoint(), 1, null, null));
        nodes.add(new RoutePlanNode(poi.mViewPoint, 1, poi.mName, null));
        nodes.addAll(planer.getRemainedDestList());
        return planer.setPointsToCalcRoute(nodes, 1);
    }
}
