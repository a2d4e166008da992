/*
 * Reuses DiseaseSearchFragment, overriding only the drug-class handler and list type 4.
 */
package unnamed;

/**
 * 用药指南"分类查询": 药品分类列表, 点选后按分类列出药品
 */
public class CategorySearchFragment extends DiseaseSearchFragment {

	public static CategorySearchFragment newInstance() {
		return new CategorySearchFragment();
	}

	@Override
	protected String handler() {
		return "AppDrugClass.axd";
	}

	@Override
	protected int listType() {
		return 4;
	}
}
