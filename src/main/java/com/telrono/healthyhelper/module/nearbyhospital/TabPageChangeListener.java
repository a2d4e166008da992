package com.telrono.healthyhelper.module.nearbyhospital;

import android.support.v4.view.bk;

class TabPageChangeListener implements bk {

    final BaseTabActivity activity;

    TabPageChangeListener(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        activity.onTabSelected(index);
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void b(int i) {
    }
}
