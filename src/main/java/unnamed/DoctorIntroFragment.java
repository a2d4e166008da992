/*
 * Tab that sends the doctor id to the doctor endpoint and shows the intro field of the first
 * returned record, or a no-data message when that field cannot be read.
 */
package unnamed;

import java.util.HashMap;

/**
 * 医生详情"医生介绍"
 */
public class DoctorIntroFragment extends TabFragment {

	public static DoctorIntroFragment newInstance(Doctor doctor) {
		return (DoctorIntroFragment) withArgument(new DoctorIntroFragment(), "doctor", doctor);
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
			showMessage(datas(data).getJSONObject(0).getString("intro"));
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}
}
