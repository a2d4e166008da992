/*
 * Runs a doctor-detail request off the main thread. It posts "jzabc"+params to urlroot+action and
 * reports to DoctorDetail's handler.
 */
package unnamed;

import android.os.Message;

import com.alrinor.library.net.LoadState;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.DoctorDetail;

// 医生详情的后台请求：what 0 成功(obj为返回文本)，1 无相关信息，3 网络异常
public class RequestRunnable implements Runnable {
	private DoctorDetail page;
	private String params;
	private String action;

	public RequestRunnable(DoctorDetail page, String params, String action) {
		this.page = page;
		this.params = params;
		this.action = action;
	}

	@Override
	public void run() {
		// The message starts as what 3. An exception, or any state other than SUCCESS or NODATA,
		// therefore reaches the handler as 3.
		Message msg = DoctorDetail.getHandler(page).obtainMessage(3);
		try {
			ApiResponse response = new HttpClient().requestWithCode(page.getString(R.string.urlroot) + action,
					RequestParams.encode("jzabc" + params), 0);
			if (response.getState() == LoadState.SUCCESS) {
				msg.what = 0;
				msg.obj = response.getData();
			} else if (response.getState() == LoadState.NODATA) {
				msg.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The message is sent on every path, including after an exception, so the page always
		// hears back.
		msg.sendToTarget();
	}
}
