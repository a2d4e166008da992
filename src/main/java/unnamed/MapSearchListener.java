/*
 * Handles POI search callbacks from the Baidu map search API for the SearchMap screen. For a POI
 * result it adds one text label per point to the map view, anchored at that point's coordinates,
 * and then refreshes the map. A non-zero error code, a null result or a null POI list shows a
 * toast instead. The other callbacks are required by the interface and do nothing.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.telrono.jiuzhenzhinan.SearchMap;

import java.util.List;

// 附近医院检索结果：在地图上各点处标出名称
public class MapSearchListener implements MKSearchListener {
	private SearchMap map;

	public MapSearchListener(SearchMap map) {
		this.map = map;
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		// Any of these three conditions counts as nothing found. A non-null but empty list shows
		// no toast and adds no labels.
		if (error != 0 || result == null || result.getAllPoi() == null) {
			ToastUtil.show(map, "未找到附近的医院");
			return;
		}
		for (MKPoiInfo poi : (List<MKPoiInfo>) result.getAllPoi()) {
			TextView label = new TextView(map);
			label.setText(poi.name);
			// BOTTOM_CENTER puts the label's bottom centre on poi.pt, so the name sits just above
			// its point.
			map.mapView.addView(label, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, poi.pt, MapView.LayoutParams.BOTTOM_CENTER));
		}
		// Redraws the map so the labels just added become visible.
		map.mapView.refresh();
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
