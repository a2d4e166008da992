// Stand-in for the Baidu navigation SDK route-guide state machine (com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM): zoom -> BrowseMap,
// overview toggles Fullview, back -> Car3D.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {
    private static RouteGuideFSM instance;
    private String state = "Car3D";

    public static synchronized RouteGuideFSM getInstance() {
        if (instance == null) {
            instance = new RouteGuideFSM();
        }
        return instance;
    }

    public String getCurrentState() {
        return state;
    }

    public void run(String event) {
        if ("[放大缩小]按钮点击".equals(event)) {
            state = "BrowseMap";
        } else if ("[一键全览]按钮点击".equals(event)) {
            state = "Fullview".equals(state) ? "Car3D" : "Fullview";
        } else if ("[返回]按钮点击".equals(event)) {
            state = "Car3D";
        }
    }
}
