/*
 * Hospital detail tab that requests the hospital's info from AppHospital.axd and shows its intro
 * text.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import java.util.HashMap;

/**
 * 医院详情"医院介绍"
 */
public class HospitalIntroFragment extends TabFragment {

	public static HospitalIntroFragment newInstance(Hospital hospital) {
		// The hospital is stored under the "hospital" argument key, which fetch reads back, so the
		// two keys must stay the same.
		return (HospitalIntroFragment) withArgument(new HospitalIntroFragment(), "hospital", hospital);
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		// The server is asked by the hospital's id as text, with type "info".
		params.put("id", String.valueOf(((Hospital) getArguments().getSerializable("hospital")).getId()));
		params.put("type", "info");
		request("AppHospital.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			// Any exception while reading the intro of the first entry shows the placeholder text
			// instead of leaving the page empty.
			showMessage(datas(data).getJSONObject(0).getString("intro"));
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}
}
