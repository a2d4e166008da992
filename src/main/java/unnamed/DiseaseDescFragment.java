/*
 * Tab that sends the disease id from its arguments to the disease endpoint and shows the intro
 * field of the first returned record.
 */
package unnamed;

import java.util.HashMap;

/**
 * 疾病详情"疾病描述": 疾病介绍
 */
public class DiseaseDescFragment extends TabFragment {

	public static DiseaseDescFragment newInstance(Disease disease) {
		return (DiseaseDescFragment) withArgument(new DiseaseDescFragment(), "disease", disease);
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		params.put("id", String.valueOf(((Disease) getArguments().getSerializable("disease")).getId()));
		request("AppDisease.axd", params);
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
