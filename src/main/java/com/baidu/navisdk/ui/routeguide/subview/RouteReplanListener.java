/*
 * Replans the route from the current position when the net refresh button is tapped. It builds a
 * node list whose first entry is the last known location, adds each remaining destination that has
 * data set, and hands the list to the route planner with 3 as the second argument.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

import com.baidu.navisdk.ui.routeguide.control.LocationManager;

class RouteReplanListener implements View.OnClickListener {
   final RouteGuideButtonPanel subview;

   RouteReplanListener(RouteGuideButtonPanel subview) {
      this.subview = subview;
   }

   @Override
	public void onClick(View view) {
      BNRoutePlaner routePlaner = BNRoutePlaner.getInstance();
      ArrayList<RoutePlanNode> points = routePlaner.getRemainedDestList();
      int pt_size = points.size();
      // A replan needs one to four remaining destinations. Zero, or more than four, leaves the
      // route as it is, and so does an invalid location fix.
      if ((1 <= pt_size) && (pt_size <= 4)) {
         GeoPoint llp = LocationManager.getInstance().getLastGeoPoint();
         if (llp.isValid()) {
            RoutePlanNode idf = new RoutePlanNode(llp, 1, null, null);
            ArrayList<RoutePlanNode> calcRListPara = new ArrayList<RoutePlanNode>();
            calcRListPara.add(idf);

            for (int i = 0; i < points.size(); i++) {
               RoutePlanNode planPt = (RoutePlanNode) points.get(i);
               // Null nodes and nodes without data are skipped, so the list can be shorter than 1
               // + pt_size. For example, 3 destinations with one unset give 3 nodes, not 4.
               if ((planPt != null) && (planPt.isNodeSettedData())) {
                  calcRListPara.add(planPt);
               }
            }
            routePlaner.setPointsToCalcRoute(calcRListPara, 3);
         }
      }
   }
}
