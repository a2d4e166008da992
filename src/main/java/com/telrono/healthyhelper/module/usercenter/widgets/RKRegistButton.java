/*
 * Registration button whose text and enabled state follow an int state: get code, resend,
 * countdown, next and register. Entering countdown disables the button and starts a ResendTimer.
 * The timer updates the text each tick and moves the button to resend when it finishes. While the
 * timer is ticking, requests for get-code or resend are turned into countdown, and
 * setEnabled(true) is ignored during countdown.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 注册第一步,获取验证码.倒计时.重新获取
 */

public class RKRegistButton extends Button {

	/**
	 * 进入注册第一步获取验证码的状态
	 */
	private final String textGetCode = "获取验证码";

	/**
	 * 重新发送验证码
	 */
	private final String textResend = "重新获取";

	private final String textNext = "下一步";

	private final String textRegister = "注册";

	private ResendTimer timer;

	/**
	 * 0 matches no state constant, so the first setState with any constant passes the equality
	 * check; the initial text comes from setupViews.
	 */
	int state = 0;

	final static int STATE_GETCODE = 1; // 获取验证码

	final static int STATE_RESEND = 2; // 重新发送验证码

	final static int STATE_COUNTDOWN = 3; // 倒计时中

	final static int STATE_NEXT = 4; // 下一步

	final static int STATE_REGISTER = 5; // 注册新账户
	
	boolean ticking = false;

	public RKRegistButton(Context context) {
		super(context);
		this.setupViews();
	}

	public RKRegistButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupViews();
	}

	public RKRegistButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setupViews();
	}

	private void setupViews() {
		this.setText(textGetCode);
		// A 60000 ms countdown with a tick every 1000 ms.
		this.timer = new ResendTimer(this, 60000, 1000);
	}

	public void cancelTimer() {
		timer.cancel();
		timer = null;
	}
	
	public int getState() {
		return state;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enabling is refused while counting down, so only a change of state makes the button
		// clickable again.
		if (enabled && state == STATE_COUNTDOWN) {
			return;
		}
		super.setEnabled(enabled);
	}

	public void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		// state is already stored here, so for countdown this call is ignored and the button stays
		// disabled.
		this.setEnabled(true);
		switch (state) {
		case STATE_COUNTDOWN:
			this.setEnabled(false);
			// ticking turns true only at the first onTick, so entering countdown again during a
			// run does not restart the timer.
			if (!ticking) {
				timer.start();
			}
			break;
		case STATE_GETCODE:
			// With 30 s left, setState(STATE_RESEND) keeps the state at countdown and the button
			// disabled; the timer keeps updating the text.
			if (ticking) {
				this.state = STATE_COUNTDOWN;
				this.setEnabled(false);
				break;
			}
			this.setText(textGetCode);
			break;
		case STATE_RESEND:
			if (ticking) {
				this.state = STATE_COUNTDOWN;
				this.setEnabled(false);
				break;
			}
			this.setText(textResend);
			break;
		case STATE_NEXT:
			this.setText(textNext);
			break;
		case STATE_REGISTER:
			this.setText(textRegister);
			break;
		}
	}

}
