/*
 * Fixed three-row list of search categories in which each id equals its type. Each row shows only
 * the name.
 */
package unnamed;

import android.content.Context;

/**
 * 搜索分类弹出框: 疾病, 症状, 医院
 */
public class CategoryAdapter extends BaseListAdapter {

	public CategoryAdapter(Context context) {
		super(context);
		items.add(new CategoryItem(1, 1, "疾病"));
		items.add(new CategoryItem(2, 2, "症状"));
		items.add(new CategoryItem(3, 3, "医院"));
	}

	@Override
	protected String[] texts(Object item) {
		// The second text is null, so a row gets no second line.
		return new String[] {((CategoryItem) item).name, null};
	}
}
