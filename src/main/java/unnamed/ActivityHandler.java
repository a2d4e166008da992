/*
 * Rebuilds an ApiResponse from the message's data bundle on the handler's thread and hands it to
 * the activity's listener; if no listener is set, the result is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.BaseSildeRightActivity;

// 在主线程把请求结果交给BaseSildeRightActivity.listener
public class ActivityHandler extends Handler {
	private BaseSildeRightActivity activity;

	public ActivityHandler(BaseSildeRightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.listener != null) {
			activity.listener.onResult(ApiResponse.fromBundle(msg.getData()));
		}
	}
}
