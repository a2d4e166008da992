/*
 * Each click first cancels the shared RecenterTimer, then sends the state machine one event chosen
 * by the panel's modeState. A value of 1 sends the 3D heading-up event and 2 sends the 2D north-up
 * event. Any other value sends the back-to-car event.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

/**
 * 视角切换按钮：3D车头向上 / 2D正北 / 回车位
 */
class ModeButtonListener implements View.OnClickListener {

    final RouteGuideButtonPanel subview;

    ModeButtonListener(RouteGuideButtonPanel subview, Context context) {
        this.subview = subview;
    }

    @Override
    public void onClick(View view) {
        RecenterTimer.getInstance().cancel();
        if (subview.modeState == 1) {
            RouteGuideFSM.getInstance().run("[3D车头向上]按钮点击");
        } else if (subview.modeState == 2) {
            RouteGuideFSM.getInstance().run("[2D正北]按钮点击");
        } else {
            RouteGuideFSM.getInstance().run("[回车位]按钮点击");
        }
    }
}
