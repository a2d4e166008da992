/*
 * Shows department categories by name only, with a null second line; setData swaps in a new list
 * and refreshes the view.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 科室分类列表
 */
public class KeshiAdapter extends BaseListAdapter {

	public KeshiAdapter(Context context) {
		super(context);
	}

	public void setData(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] {((KeshiInfo) item).name, null};
	}
}
