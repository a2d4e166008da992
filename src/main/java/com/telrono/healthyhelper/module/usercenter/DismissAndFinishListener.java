/*
 * Click listener that hides the given tip dialog and then finishes the registration activity, so
 * one tap both clears the prompt and leaves the screen.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.view.View;

import com.telrono.healthyhelper.module.usercenter.widgets.TipDialog;

class DismissAndFinishListener implements View.OnClickListener {
	private final TipDialog dialog;
	final RegistActivity activity;
	
	DismissAndFinishListener(RegistActivity activity, TipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		
	}
	
	@Override
	public void onClick(View v) {
		dialog.hide();
		activity.finish();
	}
}
