/*
 * Handles taps on the locate button. Each tap restarts the recenter countdown at 5000. It then
 * reads the guidance state and the locate mode, and hands the action to the owning panel.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

class LocateButtonListener implements View.OnClickListener {

    final RouteGuideButtonPanel subview;
    final Context context;

    LocateButtonListener(RouteGuideButtonPanel subview, Context context) {
        this.subview = subview;
        this.context = context;
    }

    @Override
	public void onClick(View paramView) {
        // Cancel comes before start, so any countdown already running is dropped before the new
        // 5000 one begins.
        RecenterTimer.getInstance().cancel();
        RecenterTimer.getInstance().start(5000);

        // SpaceSearch is checked before the locate mode. In mode 2 the tap pauses or resumes
        // guidance. Every other mode calls scheduleRecenter, which starts the timer again with
        // 60000.
        String state = RouteGuideFSM.getInstance().getCurrentState();
        if ("SpaceSearch".equals(state)) {
            subview.onSpaceSearchLocate();
        } else {
            if (BNavConfig.pRGLocateMode == 2) {
                subview.toggleRouteGuide(context);
            } else {
                subview.scheduleRecenter(context);
            }
        }
    }

}
