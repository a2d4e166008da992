// Stand-in for the Baidu navigation SDK route-guide state machine (com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM): guidance
// starts in Car3D; the mode button turns Car3D <-> North2D, zoom -> BrowseMap, overview toggles Fullview (the whole route in
// view), "back to the car" leaves them for Car3D at the car; back quits the guidance from Car3D/North2D, else goes to Car3D.
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.subview.RGViewController;

public class RouteGuideFSM {
    private static RouteGuideFSM instance;
    private String state = "Car3D";

    public static synchronized RouteGuideFSM getInstance() {
        if (instance == null) {
            instance = new RouteGuideFSM();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public String getCurrentState() {
        return state;
    }

    public void run(String event) {
        boolean guiding = "Car3D".equals(state) || "North2D".equals(state);
        if ("[放大缩小]按钮点击".equals(event)) {
            state = "BrowseMap";
        } else if ("[一键全览]按钮点击".equals(event)) {
            state = "Fullview".equals(state) ? "Car3D" : "Fullview";
        } else if ("[3D车头向上]按钮点击".equals(event)) {
            state = "North2D";
        } else if ("[2D正北]按钮点击".equals(event) || "[回车位]按钮点击".equals(event)) {
            state = "Car3D";
        } else if ("[返回]按钮点击".equals(event)) {
            if (guiding) {
                BNavigator.getInstance().onBackPressed();
                return;
            }
            state = "Car3D";
        }
        if ("Fullview".equals(state)) {
            BNRoutePlaner.getInstance().zoomToRouteBound();
        } else if (!guiding && "Car3D".equals(state)) {
            RecenterTimer.getInstance().restoreMapView();
        }
        RGViewController.showState(state);
    }
}
