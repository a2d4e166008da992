/*
 * Supplies the tab pager with fragments and titles taken from the activity's tabFragments and
 * tabTitles. The page count comes from the titles, and both lookups wrap the index with modulo:
 * with two fragments, index 3 gives 3 % 2 = 1. Both fields must be filled before the pager asks
 * for pages.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {

    final BaseTabActivity activity;

    public TabPagerAdapter(BaseTabActivity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {
        return (Fragment) activity.tabFragments.get(index % activity.tabFragments.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position % activity.tabTitles.length];
    }

    @Override
    public int getCount() {
        return activity.tabTitles.length;
    }
}
