/*
 * Relays page selections from the tab indicator to the activity's onTabSelected, where subclasses
 * trigger lazy loading; scroll callbacks are ignored.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class TabPageChangeListener implements OnPageChangeListener {

	final BaseTabActivity activity;
	TabPageChangeListener(BaseTabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.onTabSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}		
}
