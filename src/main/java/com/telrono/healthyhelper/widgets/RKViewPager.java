/*
 * ViewPager that also feeds each touch it handles to a GestureDetector. A rightward fling while
 * the first page is showing calls the registered OnCompleteListener. The pager's own paging still
 * runs, since the detector's result is ignored.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 在第一页向右滑动时回调(返回上一界面)的ViewPager
 */
public class RKViewPager extends ViewPager {

	private OnCompleteListener callback;
	private GestureDetector gestureDetector;

	public RKViewPager(Context context) {
		this(context, null);
	}

	public RKViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling counts only if horizontal travel beats vertical travel and velocity
				// points right. For example, 200px right and 50px down qualifies, but 40px right
				// and 80px down does not.
				if (callback != null && getCurrentItem() == 0 && e1 != null
						&& e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) && velocityX > 0) {
					callback.onComplete();
					return true;
				}
				return false;
			}
		});
	}

	public void setViewPageGestureDetectorCallback(OnCompleteListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector only observes here. The return value comes from ViewPager so normal paging
		// is unchanged.
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
