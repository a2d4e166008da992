/*
 * Opens the login screen when a confirmation is accepted. It starts the screen for a result with
 * request code 112, and that result goes back to the free-ask activity.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.Intent;

import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.widgets.OnConfirmListener;

class LoginRedirectListener implements OnConfirmListener {
	
	final FreeAskActivity activity;
	
	LoginRedirectListener(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent loginIt = new Intent();
		loginIt.setClass(activity, LoginActivity.class);
		activity.startActivityForResult(loginIt, 112);
	}

}
