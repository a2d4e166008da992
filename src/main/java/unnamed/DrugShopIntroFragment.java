/*
 * Tab that shows the drug shop's name and address straight from its argument, without any server
 * request.
 */
package unnamed;

/**
 * 药店详情"药店介绍": 名称和地址
 */
public class DrugShopIntroFragment extends TabFragment {

	public static DrugShopIntroFragment newInstance(DrugShop drugShop) {
		return (DrugShopIntroFragment) withArgument(new DrugShopIntroFragment(), "drugshop", drugShop);
	}

	@Override
	protected void fetch() {
		DrugShop drugShop = (DrugShop) getArguments().getSerializable("drugshop");
		showMessage(drugShop.getName() + "\n地址: " + drugShop.getAddress());
	}
}
