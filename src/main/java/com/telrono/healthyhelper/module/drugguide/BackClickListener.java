/*
 * Forwards a click on the header back button to the owning tab activity's back handling, as if the
 * system back key were pressed.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseTabActivity activity;

	BackClickListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}

}
