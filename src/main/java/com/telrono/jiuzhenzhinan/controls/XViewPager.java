/*
 * Pages through a list of views that the caller has already built. The adapter adds a page to the
 * container when that position is needed, removes it when the pager lets it go, and uses the view
 * itself as the page key.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 显示一组页面视图的ViewPager
 */
public class XViewPager extends ViewPager {

	public XViewPager(Context context) {
		super(context);
	}

	public XViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPages(final List pages) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = (View) pages.get(position);
				// A page that still has a parent is not added again, because adding a view that
				// already has a parent throws.
				if (page.getParent() == null) container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
