/*
 * Click listener that forwards a tap on the view it is attached to into the given web activity's
 * back-press handling.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

    final BaseWebViewActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    BackClickListener(BaseWebViewActivity basewebviewactivity) {
        activity = basewebviewactivity;
    }
}
