/*
 * Handles payment results on the handler's thread: a what-1 message carries the raw pay response,
 * which the activity turns into a display message. On the success text the activity's pending
 * points are copied into the user data and shown, then the message is toasted.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.util.Logger;
import com.alrinor.library.widgets.ToastHelper;

class PaymentHandler extends Handler {
	final AccountActivity activity;
	
	PaymentHandler(AccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// A null response is only logged as the quick-pay service not being installed, with no
			// toast and no change to points.
			if (message.obj == null) {
				Logger.log("未安装快捷支付服务");
			} else {
				String result = activity.getPayResultMessage(message.obj.toString());
				if (result.equals("支付成功")) {
					activity.userInfo.setPoint(activity.points);
					activity.pointsView.setText(String.valueOf(activity.points));
				}
				ToastHelper.show(result);
			}
			break;
		default:
			break;
		}
	}
	
}
