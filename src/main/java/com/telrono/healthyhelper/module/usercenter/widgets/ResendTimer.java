/*
 * Countdown that RKRegistButton starts on entering countdown. Each tick marks the button as
 * ticking and, while it is still counting down, shows the remaining seconds. onFinish clears
 * ticking, then moves the button to resend and enables it.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.os.CountDownTimer;

class ResendTimer extends CountDownTimer {

	final RKRegistButton button;

	public ResendTimer(RKRegistButton button,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.ticking = false;
		if (button.state == RKRegistButton.STATE_COUNTDOWN) {
			button.setState(RKRegistButton.STATE_RESEND);
            button.setEnabled(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.ticking = true;
		if (button.state == RKRegistButton.STATE_COUNTDOWN) {
			// Integer division truncates, so 59500 ms remaining shows 59.
			button.setText((millisUntilFinished / 1000) + "秒后" + "重新获取");
		}
	}

}
