/*
 * Main-thread handler for SetCity. City JSON text in obj is applied to the page. A message without
 * text only dismisses the loading dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.SetCity;

// 在主线程显示下载到的城市列表
public class SetCityHandler extends Handler {
	private SetCity city;

	public SetCityHandler(SetCity city) {
		this.city = city;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			SetCity.applyCityJson(city, (String) msg.obj);
		} else {
			SetCity.getLoadingDialog(city).dismiss();
		}
	}
}
