/*
 * Drug list adapter in which setItems replaces the rows by clearing and then calling addItems,
 * while addItems appends to the current rows; both redraw.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 药品列表: 名称和价格
 */
public class DrugListAdapter extends BaseListAdapter {

	public DrugListAdapter(Context context) {
		super(context);
	}

	public void setItems(ArrayList items) {
		this.items.clear();
		addItems(items);
	}

	public void addItems(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		Drug drug = (Drug) item;
		return new String[] {drug.getName(), "参考价格: " + drug.getPrice()};
	}
}
