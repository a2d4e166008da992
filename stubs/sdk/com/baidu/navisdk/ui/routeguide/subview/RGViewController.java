// Stand-in for the Baidu navigation SDK's route-guide view controller, which sat in the package of the program's panels:
// builds the navigator page (layout nsdk_layout_rg_mapmode_main, the map under it), makes the program's panels on it, shows
// them, and shows each state of the state machine on the mode button.
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGViewController {
    private static RouteGuideButtonPanel buttons;
    private static RouteGuideSubview searchPanel;

    public static View build(Activity activity, View mapView) {
        ViewGroup page = (ViewGroup) JarUtils.inflate(activity, R.layout.nsdk_layout_rg_mapmode_main, null);
        page.addView(mapView, 0);
        buttons = new RouteGuideButtonPanel(activity, page, null);
        searchPanel = new RouteGuideSubview(activity, (ViewGroup) page.findViewById(R.id.rg_search_panel), null);
        buttons.applyDayNightMode(true);
        searchPanel.applyTheme(true);
        buttons.show();
        showState(RouteGuideFSM.getInstance().getCurrentState());
        return page;
    }

    // the SDK's icons of the states: Car3D, North2D, and the "back to the car" one of BrowseMap and Fullview
    public static void showState(String state) {
        if (buttons != null) {
            buttons.updateModeButton("Car3D".equals(state) ? 2130837637 : "North2D".equals(state) ? 2130837658 : 2130837649);
        }
    }

    public static void destroy() {
        if (searchPanel != null) {
            searchPanel.destroy();
        }
        buttons = null;
        searchPanel = null;
    }
}
