/*
 * Adapter for hospital search results. Each row shows a Hospital's name with no second text.
 * setData takes the caller's list and clear empties it.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import android.content.Context;

import java.util.ArrayList;

/**
 * 医院搜索结果
 */
public class SearchResultAdapter extends BaseListAdapter {

	public SearchResultAdapter(Context context) {
		super(context);
	}

	public void setData(ArrayList items) {
		// The caller's list object itself is kept, not a copy, so a later clear() also empties
		// that list for the caller.
		this.items = items;
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] {((Hospital) item).getName(), null};
	}
}
