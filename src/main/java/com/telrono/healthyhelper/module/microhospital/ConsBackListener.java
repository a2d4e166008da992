/*
 * Click listener that WebHospitalConsActivity puts on its back button; each tap calls that
 * activity's onBackPressed, as the system back key would.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.view.View;

class ConsBackListener implements android.view.View.OnClickListener {

    final WebHospitalConsActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    ConsBackListener(WebHospitalConsActivity webhospitalconsactivity) {
        activity = webhospitalconsactivity;
    }
}
