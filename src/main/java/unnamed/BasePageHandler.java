/*
 * Rebuilds the response from the message bundle. For any state other than SUCCESS it sets the
 * page's errorType to 1 for NODATA and 3 otherwise. It then passes the success flag and the raw
 * data to the page's listener, unless no listener is set or the page is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.net.LoadState;
import com.telrono.jiuzhenzhinan.BasePage;

// 把RequestTask的结果交给BasePage.responseListener；失败时记下errorType(1 无相关信息，3 网络异常)
public class BasePageHandler extends Handler {
	private BasePage page;

	public BasePageHandler(BasePage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiResponse response = ApiResponse.fromBundle(msg.getData());
		boolean success = response.getState() == LoadState.SUCCESS;
		if (!success) {
			page.errorType = response.getState() == LoadState.NODATA ? 1 : 3;
		}
		if (page.responseListener != null && !page.isFinishing()) {
			page.responseListener.onResponse(success, response.getData());
		}
	}
}
