/*
 * Click listener that sends every click to the tab activity's onBackPressed, whichever view was
 * clicked.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final BaseTabActivity activity;

    BackClickListener(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
