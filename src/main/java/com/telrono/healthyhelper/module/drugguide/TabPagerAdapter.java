/*
 * Feeds the tab activity's fragment list and title array to the ViewPager by position; both are
 * read from the activity on every call.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {

	final BaseTabActivity activity;
	
	public TabPagerAdapter(BaseTabActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Indexes modulo the list size: with 2 fragments, position 3 gets fragment 1.
		return (Fragment) activity.fragments.get(position % activity.fragments.size());
	}

	@Override
	public int getCount() {
		// The page count comes from the titles, not from the fragment list.
		return activity.titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.titles[position % activity.titles.length];
	}
}
