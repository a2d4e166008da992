package com.telrono.healthyhelper.module.drugguide;

import android.support.v4.view.bk;

class TabPageChangeListener implements bk {

	final BaseTabActivity activity;
	TabPageChangeListener(BaseTabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void a(int position) {
		activity.onTabSelected(position);
	}

	@Override
	public void b(int state) {
		
	}		
}
