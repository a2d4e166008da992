/*
 * ScrollView whose single vertical LinearLayout is filled by setAdapter with rows of up to three
 * equal-width item views. The views are built once from the adapter with no recycling. A click on
 * an item reports its adapter position to the listener. The divider and top margin are read only
 * in setAdapter, so they have to be set before it.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 可滚动的格子: 每行三格, 显示适配器的全部项
 */
public class GridSrcollView extends ScrollView {
	private LinearLayout content;
	private int dividerHeight;
	private int marginTopHeight;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public GridSrcollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content);
	}

	public void setDividerHeight(int height) {
		dividerHeight = height;
	}

	public void setMarginTopHeight(int height) {
		marginTopHeight = height;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		content.removeAllViews();
		// The top margin is applied as padding on the inner layout, using the value set at this
		// moment.
		content.setPadding(0, marginTopHeight, 0, 0);
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new row starts every third item. For example, 7 items make rows of 3, 3 and 1, and
			// the last item takes the full width, since weights only share among the children
			// present.
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every row gets this gap below it, the last row included.
				params.bottomMargin = dividerHeight;
				content.addView(row, params);
			}
			final int position = i;
			// Passing null as convertView makes the adapter build a new view for each item.
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it can be set before or after
					// setAdapter.
					if (listener != null) listener.onItemClick(v, position);
				}
			});
			row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
