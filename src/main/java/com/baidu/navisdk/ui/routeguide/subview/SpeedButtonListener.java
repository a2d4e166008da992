/*
 * Each click calls the owning panel's cycleGuidanceSpeed; the listener itself keeps no state.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

/**
 * 模拟导航速度切换
 */
class SpeedButtonListener implements View.OnClickListener {

    final RouteGuideButtonPanel subview;

    SpeedButtonListener(RouteGuideButtonPanel subview, Context context) {
        this.subview = subview;
    }

    @Override
    public void onClick(View view) {
        subview.cycleGuidanceSpeed();
    }
}
