/*
 * Comment tab for a drug shop. It fills the UserReviewFragment hooks with the "drugshop" key,
 * comment type 1, request code 101 and the drug shop endpoint, and sends the shop id as the id
 * parameter.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 药店详情"网友点评"
 */
public class DrugShopCommentFragment extends UserReviewFragment {

	public static DrugShopCommentFragment newInstance(DrugShop drugShop) {
		return (DrugShopCommentFragment) withArgument(new DrugShopCommentFragment(), "drugshop", drugShop);
	}

	@Override
	protected String key() {
		return "drugshop";
	}

	@Override
	protected int commentType() {
		return 1;
	}

	@Override
	protected int requestCode() {
		return 101;
	}

	@Override
	protected String handler() {
		return "AppDrugShop.axd";
	}

	@Override
	protected void putParams(HashMap params, Serializable target) {
		params.put("id", String.valueOf(((DrugShop) target).getId()));
	}
}
