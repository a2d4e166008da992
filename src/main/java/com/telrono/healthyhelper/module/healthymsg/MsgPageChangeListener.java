package com.telrono.healthyhelper.module.healthymsg;

import android.support.v4.view.bk;

class MsgPageChangeListener implements bk {

    final HealthyMsgsActivity activity;

    MsgPageChangeListener(HealthyMsgsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int arg0) {
        activity.onPageSelected(arg0);
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
    }
}
