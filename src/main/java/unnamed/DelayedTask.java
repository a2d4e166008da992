/*
 * Centres the Baidu map on the current location and searches for hospitals within 5000 metres.
 */
package unnamed;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telrono.jiuzhenzhinan.SearchMap;

// 地图就绪后移到所在位置，检索附近的医院
public class DelayedTask implements Runnable {
	private SearchMap map;

	public DelayedTask(SearchMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		String[] location = LocationHelper.getLocation(map);
		// Elements 1 and 2 are read as latitude and longitude. If either is empty, nothing
		// happens.
		if (location[1].length() == 0 || location[2].length() == 0) {
			return;
		}
		// GeoPoint takes microdegrees, so 39.9 becomes 39900000. The cast truncates any further
		// decimals.
		GeoPoint center = new GeoPoint((int) (Double.valueOf(location[1]) * 1E6), (int) (Double.valueOf(location[2]) * 1E6));
		map.mapView.getController().animateTo(center);
		map.search.poiSearchNearBy("医院", center, 5000);
	}
}
