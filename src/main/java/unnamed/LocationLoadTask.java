/*
 * Runnable that calls SetCity.loadCityList for the held screen, so loading the city list can wait
 * until the runnable is run.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.SetCity;

// 页面显示后加载城市列表
public class LocationLoadTask implements Runnable {
	private SetCity city;

	public LocationLoadTask(SetCity city) {
		this.city = city;
	}

	@Override
	public void run() {
		SetCity.loadCityList(city);
	}
}
