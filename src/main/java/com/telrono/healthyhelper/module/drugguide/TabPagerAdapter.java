package com.telrono.healthyhelper.module.drugguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

class TabPagerAdapter extends t {

	final BaseTabActivity activity;
	
	public TabPagerAdapter(BaseTabActivity activity, n fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment a(int position) {
		return (Fragment) activity.fragments.get(position % activity.fragments.size());
	}

	@Override
	public int b() {
		return activity.titles.length;
	}

	@Override
	public CharSequence c(int position) {
		return activity.titles[position % activity.titles.length];
	}
}
