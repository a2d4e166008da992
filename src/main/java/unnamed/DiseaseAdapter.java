/*
 * List adapter for disease and symptom rows mixed with letter headings. An item whose id is -1 is
 * a heading and is shown by its letter instead of a name.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.CommonPage;

import java.util.List;

/**
 * 疾病/症状列表, 含字母标题行
 */
public class DiseaseAdapter extends BaseListAdapter {

	public DiseaseAdapter(CommonPage page) {
		super(page);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		DiseaseItem disease = (DiseaseItem) item;
		return new String[] {disease.id == -1 ? disease.letter : disease.name, null};
	}

	@Override
	protected String letterOf(Object item) {
		DiseaseItem disease = (DiseaseItem) item;
		// Only heading rows report a letter; ordinary rows return null.
		return disease.id == -1 ? disease.letter : null;
	}
}
