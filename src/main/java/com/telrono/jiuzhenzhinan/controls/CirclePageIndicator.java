/*
 * Draws one circle per page of an attached ViewPager, filling the circle at the current index and
 * outlining the rest. setViewPager installs this view as the pager's page-change listener.
 * onPageSelected updates the index and redraws, and every event is forwarded to the listener given
 * through setOnPageChangeListener.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示: 每页一个空心圆, 当前页实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts at 0 and changes only in onPageSelected. setViewPager does not read the pager's
	 * current page.
	 */
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the stroke paint is set to outline, and the fill paint keeps the default fill
		// style.
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
	}

	public void setCircleColor(int color) {
		fillPaint.setColor(color);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a pager with an adapter is attached.
		if (pager == null || pager.getAdapter() == null) return;
		int count = pager.getAdapter().getCount();
		float radius = 8;
		// Circles are 2r wide with centres 4r apart, so the row spans (4*count-2)*r. For example,
		// 3 pages at r=8 span 80px, and a 200px view puts centres at 68, 100 and 132.
		float left = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			float x = left + i * 4 * radius;
			canvas.drawCircle(x, getHeight() / 2f, radius, i == current ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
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
