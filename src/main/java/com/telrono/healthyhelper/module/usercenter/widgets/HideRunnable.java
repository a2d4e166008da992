/*
 * Hides the given PointToastTextView by setting it to GONE; showPoints posts it two seconds after
 * showing the points.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.view.View;

class HideRunnable implements Runnable {

	final PointToastTextView view;

	HideRunnable(PointToastTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}

}
