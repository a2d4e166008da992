package unnamed;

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
		showMessage(drug.getName() + "\n参考价格: " + drug.getPrice() + "\n\n" + drug.getContent());
	}
}
