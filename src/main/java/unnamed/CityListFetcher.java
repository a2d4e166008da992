/*
 * Runnable that fetches the city list on the thread that runs it, writes any reply to the
 * "citylist" cache, and always passes the result to SetCity's messageHandler as message 0.
 */
package unnamed;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.SetCity;

// 后台下载城市列表，缓存为"citylist"并交给SetCity的Handler
public class CityListFetcher implements Runnable {
	private SetCity city;

	public CityListFetcher(SetCity city) {
		this.city = city;
	}

	@Override
	public void run() {
		String json = null;
		try {
			json = new HttpClient().requestWithCode(city.getString(R.string.urlroot) + "AppRegionCity.axd",
					RequestParams.encode("jzabc"), 0).getData();
			if (json != null) {
				SetCity.getLocalCache(city).writeFile("citylist", json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after a failure. The message's obj is then null, and the handler has to handle
		// that.
		city.messageHandler.obtainMessage(0, json).sendToTarget();
	}
}
