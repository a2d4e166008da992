/*
 * Asks the GuardDetailActivity fragment at a given index of fragments2 to run lazyLoad. The
 * element must be a LazyLoadFragment or the cast fails.
 */
package com.telrono.healthyhelper.module.healthyguard;

import com.telrono.healthyhelper.base.LazyLoadFragment;

class RefreshItemRunnable implements Runnable {

	final GuardDetailActivity activity;
	private final int position;
	
	RefreshItemRunnable(GuardDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void run() {
		LazyLoadFragment fragment = (LazyLoadFragment) activity.fragments2.get(position);
		fragment.lazyLoad();
	}
}
