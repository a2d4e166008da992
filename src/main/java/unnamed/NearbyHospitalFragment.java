/*
 * Searches the map cloud service for places with the tag from tag() within 30 km of the stored
 * location, lists them as "name  distance" lines and opens a detail screen on tap. fetch builds
 * the URL and downloads it on a plain thread, then hands the body back through a main-thread
 * Handler to onData, which fills results and the list. Subclasses override tag() and onItemClick
 * to reuse this flow.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telrono.jiuzhenzhinan.JJXYHospitalDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就近寻医"附近医院": 按当前位置在百度LBS云检索30公里内的医院, 按距离排序
 */
public class NearbyHospitalFragment extends TabFragment implements AdapterView.OnItemClickListener {
	/**
	 * Holds the last parsed "content" array. onItemClick indexes it by list position, so it must
	 * keep the same order as the adapter rows.
	 */
	protected JSONArray results = new JSONArray();

	public static NearbyHospitalFragment newInstance(int type, int position) {
		return (NearbyHospitalFragment) withArgument(new NearbyHospitalFragment(), "type", type);
	}

	protected String tag() {
		return "医院";
	}

	@Override
	protected void fetch() {
		String[] location = LocationHelper.getLocation(getActivity());
		final String url;
		try {
			// getLocation returns [city, latitude, longitude], so indexes 2 then 1 send longitude
			// first. The tag is URL-encoded because it is Chinese text.
			url = "http://api.map.baidu.com/geosearch/poi?location=" + location[2] + "," + location[1]
					+ "&radius=30000&page_size=20&page_index=0&tag=" + URLEncoder.encode(tag(), "UTF-8")
					+ "&filter=databox:6528%7csort_distance:1&scope=2&ak=YOUR_BAIDU_AK";
		} catch (Exception e) {
			// The JVM guarantees UTF-8 support, so this branch is not expected to run, and it
			// shows no message.
			return;
		}
		// Created on the calling main thread, so the worker's post runs back on that thread.
		final Handler handler = new Handler();
		showMessage("正在加载...");
		new Thread() {
			@Override
			public void run() {
				String body = null;
				try {
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at end of stream, and the > 0 test ends the loop on that.
					for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
					in.close();
					body = out.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may be detached by the time the download ends, and skipping
						// then avoids touching its views and activity.
						if (!isAdded()) return;
						if (result == null) {
							showMessage("网络不给力");
						} else {
							showMessage(null);
							onData(result);
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onData(String data) {
		try {
			results = new JSONObject(data).getJSONArray("content");
			ArrayList names = new ArrayList();
			for (int i = 0; i < results.length(); i++) {
				JSONObject poi = results.getJSONObject(i);
				double distance = poi.getDouble("distance");
				// Distances under 1000 show as whole metres, larger ones as kilometres to one
				// decimal: 850.7 gives "850米" and 2345 gives "2.3公里".
				names.add(poi.getString("name") + "  " + (distance < 1000 ? (int) distance + "米" : String.format("%.1f公里", distance / 1000)));
			}
			listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, names));
			listView.setOnItemClickListener(this);
			showMessage(names.isEmpty() ? "附近没有找到" + tag() : null);
		} catch (Exception e) {
			// Any parse failure, including a missing field on a single item, shows 暂无数据 and leaves
			// the previous adapter in place.
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JSONObject poi = results.getJSONObject(position);
			Hospital hospital = new Hospital();
			hospital.setId(poi.getJSONObject("ext").getInt("ID"));
			hospital.setName(poi.getString("name"));
			open(JJXYHospitalDetailActivity.class, "hospital", hospital);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
