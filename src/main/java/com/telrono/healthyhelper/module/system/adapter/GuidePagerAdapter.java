package com.telrono.healthyhelper.module.system.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

import com.telrono.healthyhelper.module.system.fragment.GuideFragment;

public class GuidePagerAdapter extends t {

    public GuidePagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return GuideFragment.newInstance(position);
    }

    @Override
    public int b() {
        return 4;
    }
}
