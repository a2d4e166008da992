/*
 * Lays out one adapter view per position in a horizontal row inside this scroll view, and rebuilds
 * the whole row whenever the adapter reports a change. setAdapter registers the observer and draws
 * the row once. The divider width is read only while a row is being built, so setDividerWidth
 * should be called before setAdapter.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.TabAdapter;

/**
 * 横向滚动的一排标签
 */
public class TabView extends HorizontalScrollView {
	private LinearLayout content;
	private TabAdapter adapter;
	private int dividerWidth;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		addView(content);
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
	}

	public void setAdapter(TabAdapter tabAdapter) {
		adapter = tabAdapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showTabs();
			}
		});
		showTabs();
	}

	private void showTabs() {
		// Views are never recycled: each rebuild drops every child and asks the adapter for new
		// ones, passing null as the convertView.
		content.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The gap goes to the right of every tab, including the last one.
			params.rightMargin = dividerWidth;
			content.addView(adapter.getView(i, null, content), params);
		}
	}
}
