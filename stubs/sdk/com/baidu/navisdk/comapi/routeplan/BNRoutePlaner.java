// Stand-in for the Baidu navigation SDK route planner (com.baidu.navisdk.comapi.routeplan.BNRoutePlaner): the route is the chain of set points,
// its length the sum of their great-circle distances; the first point is where the car is.
package com.baidu.navisdk.comapi.routeplan;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.control.MapStatusManager;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

import java.util.ArrayList;

public class BNRoutePlaner {
    private static BNRoutePlaner instance;
    private final ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
    private double totalDistance;

    public static synchronized BNRoutePlaner getInstance() {
        if (instance == null) {
            instance = new BNRoutePlaner();
        }
        return instance;
    }

    public void setObserver(RoutePlanObserver observer) {
    }

    public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> points, int calcMode) {
        ArrayList<RoutePlanNode> valid = new ArrayList<RoutePlanNode>();
        for (RoutePlanNode node : points) {
            if (node != null && node.isNodeSettedData()) {
                valid.add(node);
            }
        }
        if (valid.size() < 2) {
            return false;
        }
        nodes.clear();
        nodes.addAll(valid);
        totalDistance = 0;
        for (int i = 1; i < nodes.size(); i++) {
            totalDistance += DistanceUtil.getDistance(toLatLng(nodes.get(i - 1)), toLatLng(nodes.get(i)));
        }
        return true;
    }

    public RoutePlanNode getStartNode() {
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    public ArrayList<RoutePlanNode> getRemainedDestList() {
        return new ArrayList<RoutePlanNode>(nodes.subList(Math.min(1, nodes.size()), nodes.size()));
    }

    // 路线总长（米）
    public double getTotalDistance() {
        return totalDistance;
    }

    // 地图缩放到整条路线可见
    public void zoomToRouteBound() {
        if (nodes.isEmpty()) {
            return;
        }
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (RoutePlanNode node : nodes) {
            Bundle mc = JNITools.LL2MC(node.mGeoPoint.getLongitudeE6() / 100000.0, node.mGeoPoint.getLatitudeE6() / 100000.0);
            minX = Math.min(minX, mc.getInt("MCx"));
            maxX = Math.max(maxX, mc.getInt("MCx"));
            minY = Math.min(minY, mc.getInt("MCy"));
            maxY = Math.max(maxY, mc.getInt("MCy"));
        }
        MapStatus status = MapStatusManager.getInstance().getMapStatus();
        status._CenterPtX = (minX + maxX) / 2;
        status._CenterPtY = (minY + maxY) / 2;
        double span = Math.max(maxX - minX, maxY - minY) + 1;
        // 一屏约 1000 像素，18 级时 1 像素 1 米
        status._Level = (int) Math.max(3, Math.min(18, Math.floor(18 - Math.log(span / 1000) / Math.log(2))));
        status._Rotation = 0;
        status._Overlooking = 0;
        MapStatusManager.getInstance().setMapStatus(status, 300);
    }

    private static LatLng toLatLng(RoutePlanNode node) {
        return new LatLng(node.mGeoPoint.getLatitudeE6() / 100000.0, node.mGeoPoint.getLongitudeE6() / 100000.0);
    }
}
