/*
 * Handles the zoom panel's callbacks on the guidance screen. Each callback first restarts the
 * recenter countdown at 5000. Then it either sends an event to the route-guide state machine or,
 * in SpaceSearch, zooms to the route bound.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

class ZoomButtonCallback implements ZoomListener {

    final RouteGuideButtonPanel subview;

    ZoomButtonCallback(RouteGuideButtonPanel subview) {
        this.subview = subview;
    }

    @Override
	public void onZoomOut() {
        RecenterTimer.getInstance().cancel();
        RecenterTimer.getInstance().start(5000);
        // Zoom in and zoom out send the same event string, so the state machine cannot tell them
        // apart.
        RouteGuideFSM.getInstance().run("[放大缩小]按钮点击");
    }

    @Override
	public void onZoomIn() {
        RecenterTimer.getInstance().cancel();
        RecenterTimer.getInstance().start(5000);
        RouteGuideFSM.getInstance().run("[放大缩小]按钮点击");
    }

    @Override
	public void onFullviewToggle() {
        RecenterTimer.getInstance().cancel();
        RecenterTimer.getInstance().start(5000);

        // In SpaceSearch the full-view toggle calls the route planner directly instead of sending
        // an event to the state machine.
        String state = RouteGuideFSM.getInstance().getCurrentState();
        if ("SpaceSearch".equals(state)) {
            BNRoutePlaner.getInstance().zoomToRouteBound();
        } else {
            RouteGuideFSM.getInstance().run("[一键全览]按钮点击");
        }

    }
}
