/*
 * Passes only page selection from the ViewPager on to the activity's onPageSelected, with the new
 * page index; scroll progress and scroll-state changes are ignored.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class MsgPageChangeListener implements OnPageChangeListener {

    final HealthyMsgsActivity activity;

    MsgPageChangeListener(HealthyMsgsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.onPageSelected(arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
