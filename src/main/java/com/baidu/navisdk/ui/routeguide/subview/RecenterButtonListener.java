/*
 * Cancels the shared RecenterTimer, then calls the owning panel's recenterMap.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;

/**
 * 回到车标位置
 */
class RecenterButtonListener implements View.OnClickListener {

    final RouteGuideButtonPanel subview;

    RecenterButtonListener(RouteGuideButtonPanel subview) {
        this.subview = subview;
    }

    @Override
    public void onClick(View view) {
        RecenterTimer.getInstance().cancel();
        subview.recenterMap();
    }
}
