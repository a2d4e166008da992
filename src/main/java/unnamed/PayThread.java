/*
 * Runs the AliPay pay call off the main thread, then sends its result string to the activity's
 * handler as a message with what 1 and the string in obj.
 */
package unnamed;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.telrono.jiuzhenzhinan.WDJFActivity;

// 调用支付宝快捷支付，结果交给健康账户页的Handler
public class PayThread extends Thread {
	private WDJFActivity activity;
	private String orderInfo;

	public PayThread(WDJFActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// pay returns only when the payment flow ends, so this call must stay off the main thread.
		String result = new AliPay(activity, activity.handler).pay(orderInfo);
		Message msg = activity.handler.obtainMessage(1, result);
		activity.handler.sendMessage(msg);
	}
}
