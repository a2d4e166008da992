/*
 * Posts a BasePage request in the background to urlroot plus the action name. The whole
 * ApiResponse is handed to the page's handler as Bundle data.
 */
package unnamed;

import android.os.Message;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.BasePage;

import com.alrinor.library.net.LoadState;

// BasePage的后台请求：POST到urlroot+接口名，结果交给BasePage的Handler
public class RequestTask implements Runnable {
	private BasePage page;
	private String reqBody;
	private String urlAction;

	public RequestTask(BasePage page, String reqBody, String urlAction) {
		this.page = page;
		this.reqBody = reqBody;
		this.urlAction = urlAction;
	}

	@Override
	public void run() {
		ApiResponse response;
		try {
			String url = page.getString(R.string.urlroot) + urlAction;
			response = new HttpClient().requestWithCode(url, RequestParams.encode("jzabc" + reqBody), 0);
		} catch (Exception e) {
			response = new ApiResponse();
			response.setState(LoadState.UNCONNECT);
		}
		Message msg = Message.obtain();
		// The response travels in the Bundle, not in obj, so the receiving handler must rebuild it
		// from that Bundle.
		msg.setData(response.toBundle());
		BasePage.getHandler(page).sendMessage(msg);
	}
}
