/*
 * Main-thread handler that rebuilds an ApiResponse from the message Bundle with
 * ApiResponse.fromBundle and hands it to the activity's callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.BaseActivity;

// 在主线程把请求结果交给BaseActivity.callback
public class ResponseHandler extends Handler {
	private BaseActivity activity;

	public ResponseHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// If no callback is set, the result is dropped.
		if (activity.callback != null) {
			activity.callback.onResult(ApiResponse.fromBundle(msg.getData()));
		}
	}
}
