/*
 * Pull-down header that keeps its inflated container at zero height until the caller grows it with
 * setVisiableHeight, with the container anchored to the bottom edge. setState runs a three-state
 * machine over an arrow, a progress bar and a hint text. It compares the requested state with the
 * stored previous state to decide whether to rotate the arrow up, rotate it back down or just
 * clear its animation.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

public class XXListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrow;
	private View progressBar;
	private TextView hintText;
	/**
	 * Last state applied; it starts at 0, so an initial setState(0) returns without touching any
	 * view.
	 */
	private int state = 0;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	/**
	 * Both rotations last 180 ms, and setFillAfter(true) keeps the arrow at its final angle once
	 * each finishes.
	 */
	private final int rotateDuration = 180;

	public XXListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XXListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Zero height hides the header at first; the width fills the parent.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xxlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = findViewById(R.id.xlistview_header_progressbar);
		progressBar.setVisibility(View.INVISIBLE);

		// The pivot is the view's centre (0.5, 0.5 relative to itself), so the arrow flips in
		// place: up turns it from 0 to -180 degrees, and down turns it back.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/** 0 = normal, 1 = ready, 2 = loading */
	public void setState(int state) {
		// A repeated call with the same state does nothing, so the arrow animation is not
		// restarted on every call.
		if (state == this.state)
			return;

		if (state == 2) {
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case 0:
				// Coming from ready (1), the arrow rotates back down. Coming from loading (2), the
				// arrow was hidden without a rotation, so its animation is only cleared.
				if (this.state == 1) {
					arrow.startAnimation(rotateDownAnimation);
				}
				if (this.state == 2) {
					arrow.clearAnimation();
				}
				hintText.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:
				// Entering ready, from 0 or from 2, clears any running animation before flipping
				// the arrow up.
				if (this.state != 1) {
					arrow.clearAnimation();
					arrow.startAnimation(rotateUpAnimation);
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:
				hintText.setText(R.string.xlistview_header_hint_loading);
				break;
		}

		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, e.g. -15 becomes 0.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height measured in the last layout pass, not the height just requested;
		// right after setVisiableHeight it can still hold the old value until layout runs.
		return container.getHeight();
	}
}
