/*
 * Adapter for question category tabs. Tapping a tab selects it and calls switchTag with its id.
 * Tapping the selected tab again clears the selection and calls resetTag. The selected position
 * lives in this adapter and decides which tab is highlighted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 问题分类标签: 点一个标签切换到该分类, 再点一次回到全部
 */
public class TabAdapter extends BaseListAdapter {
	private TabSelectListener tabSelectListener;
	/**
	 * -1 means no tab is selected; otherwise it is a row position, so it does not follow items if
	 * the list changes.
	 */
	private int selected = -1;

	public interface TabSelectListener {
		void switchTag(String tagId);

		void resetTag();
	}

	public TabAdapter(Context context, ArrayList tags) {
		super(context);
		items = tags;
	}

	public void setTabSelectListener(TabSelectListener listener) {
		tabSelectListener = listener;
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] {((TagItem) item).getName(), null};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is ignored. The click listener
		// captures this row's position.
		TextView tab = new TextView(context);
		tab.setText(((TagItem) items.get(position)).getName());
		tab.setPadding(20, 10, 20, 10);
		// The selected tab is drawn green and every other tab gray.
		tab.setTextColor(position == selected ? Color.parseColor("#FF4DB613") : Color.GRAY);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == selected) {
					// The listener must be set before any tab is tapped, since both branches call
					// it.
					selected = -1;
					tabSelectListener.resetTag();
				} else {
					selected = position;
					tabSelectListener.switchTag(((TagItem) items.get(position)).getId());
				}
				// Redraws all tabs so the previously selected one loses its colour and the new one
				// gains it.
				notifyDataSetChanged();
			}
		});
		return tab;
	}
}
