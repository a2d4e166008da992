/*
 * Tab that requests the doctor record and lists its treatmenttime entries, one line each of day,
 * time span and type.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生详情"出诊时间": 每周出诊的日子和时段
 */
public class DoctorScheduleFragment extends TabFragment {

	public static DoctorScheduleFragment newInstance(Doctor doctor) {
		return (DoctorScheduleFragment) withArgument(new DoctorScheduleFragment(), "doctor", doctor);
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		params.put("id", String.valueOf(((Doctor) getArguments().getSerializable("doctor")).id));
		request("AppDoctor.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			JSONArray times = datas(data).getJSONObject(0).getJSONArray("treatmenttime");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < times.length(); i++) {
				JSONObject time = times.getJSONObject(i);
				sb.append(time.getString("day")).append("  ").append(time.getString("timespan")).append("  ")
						.append(time.getString("type")).append("\n");
			}
			// An empty array leaves the builder empty and shows the no-schedule message. A missing
			// array or field is caught below and shows the no-data message.
			showMessage(sb.length() == 0 ? "暂无出诊信息" : sb.toString());
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}
}
