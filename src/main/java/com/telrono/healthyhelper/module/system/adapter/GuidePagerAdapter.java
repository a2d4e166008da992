/*
 * Supplies the guide pager with one GuideFragment per page, built from the page index. The count
 * of four pages matches the four images that GuideFragment indexes by that position.
 */
package com.telrono.healthyhelper.module.system.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrono.healthyhelper.module.system.fragment.GuideFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
