/*
 * Row of equal-width title tabs, one per page of a ViewPager, coloured green for the current page
 * and grey otherwise. setViewPager builds the tabs from the adapter, which must already be set,
 * and takes over the pager's page-change listener. Events are forwarded to the listener from
 * setOnPageChangeListener. Tapping a tab only sets the pager's page, and the highlight follows
 * through onPageSelected.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分页标签条: 每页一个标题, 点击切换页面, 选中的标题高亮
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		removeAllViews();
		// The tabs reflect the page count at this moment, and calling setViewPager again rebuilds
		// them.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// The padding is 20 pixels above and below each tab.
			tab.setPadding(0, 20, 0, 20);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The highlight moves only when the pager reports onPageSelected, so tapping
					// the current tab changes nothing.
					pager.setCurrentItem(index);
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The initial highlight comes from the pager's current page, since attaching fires no
		// onPageSelected.
		highlight(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void highlight(int position) {
		// Every child is a tab TextView added in setViewPager, so the cast holds.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#FF4DB613") : Color.GRAY);
		}
	}

	@Override
	public void onPageSelected(int position) {
		highlight(position);
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}
}
