/*
 * Makes a Gallery of titles look endless. The adapter reports ten thousand copies of the list and
 * maps each position back with a modulo, and the first selection is placed in the middle of that
 * range.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * 可循环滚动的标题栏, 选中项居中
 */
public class XGallery extends Gallery {
	private String[] items;

	public XGallery(Context context) {
		super(context);
	}

	public XGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(String[] titles) {
		items = titles;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// Example: 3 titles give 30000 positions, and position 7 shows items[7 % 3], which
				// is items[1].
				return items.length * 10000;
			}

			@Override
			public Object getItem(int position) {
				return items[position % items.length];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView title = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				title.setText(items[position % items.length]);
				title.setPadding(20, 10, 20, 10);
				return title;
			}
		});
		// Starts at the first title halfway through the range: for 3 titles that is position
		// 15000, and 15000 % 3 is 0.
		setSelection(items.length * 5000);
	}

	public void release() {
		setAdapter(null);
	}
}
