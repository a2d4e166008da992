/*
 * Handles payment result messages for one WDJFActivity. A null msg.obj toasts that the quick-pay
 * service is missing; otherwise the text from parsePayResult is toasted, and on "支付成功" the points
 * text is first rebuilt from the total.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.WDJFActivity;

// 支付结果：提示结果，支付成功时显示充值后的健康币
public class WDJFHandler extends Handler {
	private WDJFActivity activity;

	public WDJFHandler(WDJFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			ToastUtil.show(activity, "未安装快捷支付服务");
			return;
		}
		String result = WDJFActivity.parsePayResult(activity, (String) msg.obj);
		if ("支付成功".equals(result)) {
			WDJFActivity.getPointsText(activity).setText(
					WDJFActivity.buildPointsText(activity, WDJFActivity.getTotalPoint(activity)));
		}
		ToastUtil.show(activity, result);
	}
}
