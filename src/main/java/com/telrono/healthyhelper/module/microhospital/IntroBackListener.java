/*
 * Click listener that WebHospitalIntroActivity puts on its back button; each tap calls that
 * activity's onBackPressed, as the system back key would.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.view.View;

class IntroBackListener implements android.view.View.OnClickListener {

    final WebHospitalIntroActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    IntroBackListener(WebHospitalIntroActivity webhospitalintroactivity) {
        activity = webhospitalintroactivity;
    }
}
