/*
 * Reuses DiseaseSearchFragment's list loading with the drug-brand handler. A tap opens the drug
 * list for that brand.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.YYZNDrugListActivity;

/**
 * 用药指南"品牌专区": 药品品牌列表, 点选后列出该品牌的药品
 */
public class BrandZoneFragment extends DiseaseSearchFragment {

	public static BrandZoneFragment newInstance() {
		return new BrandZoneFragment();
	}

	@Override
	protected String handler() {
		return "AppDrugBrand.axd";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent class fills items with Disease objects. The tapped item's id and name are
		// repacked as a Serializable Brand for the extra and sent with list type 5.
		Disease item = (Disease) items.get(position);
		Intent intent = new Intent(getActivity(), YYZNDrugListActivity.class);
		intent.putExtra("druglisttype", 5);
		intent.putExtra("brand", new Brand(item.getId(), item.getName()));
		startActivity(intent);
	}
}
