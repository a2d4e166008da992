/*
 * Toggles the soft keyboard through the system input method service, using the registration
 * activity as the context.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	final RegistActivity activity;
	
	ShowKeyboardTask(RegistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A toggle shows the keyboard when hidden and hides it when shown, so the outcome depends
		// on the current state.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
