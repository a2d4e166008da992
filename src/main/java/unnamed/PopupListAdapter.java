/*
 * Adapter for the province and city popups. It copies the names into the base list and gives each
 * row its name as the first text and null as the second.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;

/**
 * 省份/城市下拉选项
 */
public class PopupListAdapter extends BaseListAdapter {

	public PopupListAdapter(Context context, String[] names) {
		super(context);
		items.addAll(Arrays.asList(names));
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] {(String) item, null};
	}
}
