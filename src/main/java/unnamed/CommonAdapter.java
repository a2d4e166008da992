/*
 * Shares ScCommonpage's item list by reference. CommonHandler refills that list in place, and the
 * change shows after a notify.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.ScCommonpage;

/**
 * 收藏的疾病/症状列表(页面自己的列表), 含字母标题行
 */
public class CommonAdapter extends BaseListAdapter {

	public CommonAdapter(ScCommonpage page) {
		super(page);
		items = ScCommonpage.getItems(page);
	}

	@Override
	protected String[] texts(Object item) {
		DiseaseItem disease = (DiseaseItem) item;
		// Letter header rows (id -1) show the letter, and other rows show the name.
		return new String[] {disease.id == -1 ? disease.letter : disease.name, null};
	}

	@Override
	protected String letterOf(Object item) {
		DiseaseItem disease = (DiseaseItem) item;
		return disease.id == -1 ? disease.letter : null;
	}
}
