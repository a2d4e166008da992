/*
 * Base activity like SwipeActivity but built on BaseActivity. It adds Umeng page and session
 * tracking and feeds every touch to the gesture detector, so a rightward fling anywhere on screen
 * closes it unless setSwipeEnabled(false) has been called. It also joins the application's
 * activity stack on create and leaves it on destroy.
 */
package com.telrono.healthyhelper.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alrinor.library.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.telrono.healthyhelper.app.HHApplication;

public abstract class SwipeStatsActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	private GestureDetector gestureDetector;
	private boolean swipeEnabled = true;

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes here; the event still goes through normal dispatch, so child
		// views keep getting touches even on a fling that finishes the screen.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HHApplication) getApplication()).addActivity(this);
		gestureDetector = new GestureDetector(this, this);
	}

	/**
	 * Pairs with addActivity in onCreate; the application pops its newest entry rather than this
	 * particular instance.
	 */
	@Override
	protected void onDestroy() {
		((HHApplication) getApplication()).removeLastActivity();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Same test as SwipeActivity: more than 100 px to the right and less than 100 px
		// vertically. For example, a drag from (20, 100) to (90, 110) moves only 70 px, so nothing
		// happens.
		if (swipeEnabled && (e2.getX() - e1.getX() > 100 && Math.abs(e2.getY() - e1.getY()) < 100)) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends both page tracking by class name and session tracking; each call must stay paired
		// with its counterpart in onResume.
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
