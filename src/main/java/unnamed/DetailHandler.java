/*
 * Handler for DoctorDetail. what 0 means the reply arrived, so the doctor JSON is parsed and
 * passed to setupTabs. Any other what is passed as a code string. The loading dialog is dismissed
 * either way.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.DoctorDetail;

// 医生详情返回后建立各页；失败时各页收到"1"(无相关信息)或"3"(网络异常)
public class DetailHandler extends Handler {
	private DoctorDetail page;

	public DetailHandler(DoctorDetail page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			DoctorDetail.parseDoctor(page, (String) msg.obj);
			DoctorDetail.setupTabs(page, (String) msg.obj);
		} else {
			// A failure code becomes text, so 3 is passed as "3" where JSON would otherwise be.
			DoctorDetail.setupTabs(page, String.valueOf(msg.what));
		}
		DoctorDetail.getLoadingDialog(page).dismiss();
	}
}
