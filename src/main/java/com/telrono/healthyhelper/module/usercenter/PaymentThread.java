/*
 * Runs the blocking AliPay pay call with the given payload off the UI thread and posts its raw
 * response to the activity's handler.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

class PaymentThread extends Thread {
	final AccountActivity activity;
	private final String payload;
	
	PaymentThread(AccountActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}
	
	@Override
	public void run() {
		AliPay alixPay = new AliPay(activity, activity.handler);
		String response = alixPay.pay(payload);
		Message message = new Message();
		// Code 1 marks a pay result; the response may be null and is passed on unchanged in obj.
		message.what = 1;
		message.obj = response;
		activity.handler.sendMessage(message);
	}
	
}
