/*
 * Reuses the nearby-hospital search with the tag "药店". A tap opens the drug shop detail screen
 * with a DrugShop built from the tapped result.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.JJXYDrugShopDetailActivity;

import org.json.JSONObject;

/**
 * 就近寻医"附近药店"
 */
public class NearbyDrugShopFragment extends NearbyHospitalFragment {

	public static NearbyDrugShopFragment newInstance(int type, int position) {
		return (NearbyDrugShopFragment) withArgument(new NearbyDrugShopFragment(), "type", type);
	}

	@Override
	protected String tag() {
		return "药店";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JSONObject poi = results.getJSONObject(position);
			open(JJXYDrugShopDetailActivity.class, "drugshop",
					new DrugShop(poi.getJSONObject("ext").getInt("ID"), poi.getString("name"), poi.optString("address")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
