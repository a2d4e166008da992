/*
 * Receives CityLoader's result on the main thread and logs a warning only when the list could not
 * be obtained.
 */
package unnamed;

import android.util.Log;

import com.telrono.jiuzhenzhinan.JBBKActivity;

// 疾病百科页预取城市列表的结果：页面本身不显示城市，只记录未能取得的情况
public class CityLoadListener {

	public CityLoadListener(JBBKActivity activity) {
	}

	public void onLoaded(boolean success) {
		if (!success) {
			Log.w("CityLoader", "城市列表未能预取，城市选择页将再次请求");
		}
	}
}
