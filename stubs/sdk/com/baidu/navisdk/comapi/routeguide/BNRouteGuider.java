// Stand-in for the Baidu navigation SDK route guider (com.baidu.navisdk.comapi.routeguide.BNRouteGuider): guidance runs on the device, a no-op.
package com.baidu.navisdk.comapi.routeguide;

public class BNRouteGuider {
    private static BNRouteGuider instance;

    public static synchronized BNRouteGuider getInstance() {
        if (instance == null) {
            instance = new BNRouteGuider();
        }
        return instance;
    }

    public void setGuidanceSpeed(int speed) {
    }

    public void pauseRouteGuide() {
    }

    public void resumeRouteGuide() {
    }
}
