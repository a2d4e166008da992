/*
 * Horizontally scrolling row of equal-width text tabs, one per page of a ViewPager, kept in step
 * both ways. Tapping a tab moves the pager, and page selections from the pager mark the matching
 * tab selected. setViewPager has to come first, since notifyDataSetChanged and setCurrentItem use
 * the pager. It takes over the pager's page-change listener, so other code receives those events
 * through setOnPageChangeListener, which every callback forwards to.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.healthyhelper.R;

/**
 * 与ViewPager联动的标签栏，标签为adapter的getPageTitle
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the tab row to at least the scroll view's width so the weight-1
		// tabs can share it.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page-change listener that was set on the pager directly.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 按adapter重建标签
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A missing adapter counts as zero pages and leaves the row empty.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(R.drawable.vpi__tab_indicator);
			// The tag holds the page index that onClick sends back to the pager.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps the pager's page if it is still in range, otherwise the last tab. For example,
		// page 4 with 3 pages gives 2, and 0 pages gives 0.
		setCurrentItem(Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0)));
	}

	public void setCurrentItem(int index) {
		viewPager.setCurrentItem(index);
		// The tab is selected here directly as well, so its state is right even when no
		// page-change callback follows.
		selectTab(index);
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// Exactly one tab ends up selected, or none if the index is outside the tab count.
			tabLayout.getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Pager-driven changes such as swipes update the tabs before the event is forwarded.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
