/*
 * A vertical strip of 26 letters that turns a touch into a letter by its height and jumps the
 * attached list to that letter's first position. Touches do nothing until setListView supplies the
 * list and adapter, and release clears both.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DoctorListAdapter;

/**
 * 列表右侧的字母索引: 按住一个字母, 列表跳到首字母为它的第一项
 */
public class XSideBar extends LinearLayout {
	private XListView listView;
	private DoctorListAdapter adapter;

	public XSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (char c = 'A'; c <= 'Z'; c++) {
			TextView letter = new TextView(context);
			letter.setText(String.valueOf(c));
			letter.setGravity(Gravity.CENTER);
			// Height 0 with weight 1 gives each letter an equal share of the bar's height.
			addView(letter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	public void setListView(XListView listView, DoctorListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	public void release() {
		listView = null;
		adapter = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 520-pixel bar, a touch at y=110 gives 110/520*26 = 5.5, which truncates to
		// 5, the letter F. A touch below the bottom edge gives 26 or more, which the next check
		// drops.
		int index = (int) (event.getY() / getHeight() * getChildCount());
		if (listView != null && index >= 0 && index < getChildCount()) {
			int position = adapter.getPositionForLetter(String.valueOf((char) ('A' + index)));
			if (position >= 0) {
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		}
		// Every event is consumed, moves included, so dragging a finger keeps moving the list.
		return true;
	}
}
