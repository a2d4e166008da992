/*
 * Tab that asks the drug endpoint for the info record of the drug argument by id and shows its
 * instruction text, or a no-data message when the reply lacks it.
 */
package unnamed;

import java.util.HashMap;

/**
 * 药品详情"药品说明书"
 */
public class DrugInstructionFragment extends TabFragment {

	public static DrugInstructionFragment newInstance(Drug drug) {
		return (DrugInstructionFragment) withArgument(new DrugInstructionFragment(), "drug", drug);
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		params.put("id", String.valueOf(((Drug) getArguments().getSerializable("drug")).getId()));
		params.put("type", "info");
		request("AppDrug.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			showMessage(datas(data).getJSONObject(0).getString("instruction"));
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}
}
