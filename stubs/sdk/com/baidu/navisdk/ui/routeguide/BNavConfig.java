// Stand-in for the Baidu navigation SDK route-guide settings (com.baidu.navisdk.ui.routeguide.BNavConfig); BNavigator.init sets them from the launch bundle.
package com.baidu.navisdk.ui.routeguide;

public class BNavConfig {
    // 1: GPS 导航, 2: 模拟导航
    public static int pRGLocateMode = 1;
    public static boolean pRGRoadConditionEnable;
    public static boolean pRGNetRefreshEnable;
}
