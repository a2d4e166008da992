package com.telrono.healthyhelper.module.nearbyhospital;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

class TabPagerAdapter extends t {

    final BaseTabActivity activity;

    public TabPagerAdapter(BaseTabActivity activity,n fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment a(int index) {
        return (Fragment) activity.tabFragments.get(index % activity.tabFragments.size());
    }

    @Override
    public CharSequence c(int position) {
        return activity.tabTitles[position % activity.tabTitles.length];
    }

    @Override
    public int b() {
        return activity.tabTitles.length;
    }
}
