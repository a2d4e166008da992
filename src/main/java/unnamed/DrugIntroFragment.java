/*
 * Tab showing a drug's name, reference price and description. A drug that already has a name is
 * shown straight from its argument with no request. A barcode-only drug is looked up first, and
 * onData writes the found values into the argument object before showing them.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 药品详情"药品简介": 名称, 价格和简介
 */
public class DrugIntroFragment extends TabFragment {

	public static DrugIntroFragment newInstance(Drug drug) {
		return (DrugIntroFragment) withArgument(new DrugIntroFragment(), "drug", drug);
	}

	@Override
	protected void fetch() {
		Drug drug = (Drug) getArguments().getSerializable("drug");
		if (drug.getName() == null && drug.getBarcode() != null) { // a scanned barcode: the drug is looked up by it
			HashMap params = new HashMap();
			params.put("type", "saomiao");
			params.put("name", drug.getBarcode());
			request("AppDrug.axd", params);
			return;
		}
		showMessage(drug.getName() + "\n参考价格: " + drug.getPrice() + "\n\n" + drug.getContent());
	}

	@Override
	protected void onData(String data) {
		try {
			JSONObject found = datas(data).getJSONObject(0);
			Drug drug = (Drug) getArguments().getSerializable("drug");
			drug.setId(found.getInt("id"));
			drug.setName(found.getString("name"));
			drug.setPrice(found.getString("price"));
			// optString gives an empty string instead of throwing when the field is missing, so
			// only id, name and price are required.
			drug.setContent(found.optString("zzgx"));
			showMessage(drug.getName() + "\n参考价格: " + drug.getPrice() + "\n\n" + drug.getContent());
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}
}
