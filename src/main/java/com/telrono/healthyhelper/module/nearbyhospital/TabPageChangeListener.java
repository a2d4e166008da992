/*
 * Passes the selected page index to the owning activity's onTabSelected, and ignores scroll
 * position and scroll state changes.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class TabPageChangeListener implements OnPageChangeListener {

    final BaseTabActivity activity;

    TabPageChangeListener(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        activity.onTabSelected(index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
