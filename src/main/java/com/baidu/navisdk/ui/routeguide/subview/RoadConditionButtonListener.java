/*
 * Each click just calls the owning panel's toggleIts; the listener keeps no state.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 实时路况开关
 */
class RoadConditionButtonListener implements View.OnClickListener {

    final RouteGuideButtonPanel subview;

    RoadConditionButtonListener(RouteGuideButtonPanel subview) {
        this.subview = subview;
    }

    @Override
    public void onClick(View view) {
        subview.toggleIts();
    }
}
