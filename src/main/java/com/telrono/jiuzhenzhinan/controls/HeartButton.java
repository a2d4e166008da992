/*
 * ImageView that shows a star, on or off, and reports each press-down to a listener, leaving the
 * checked state to whoever calls setCheck. It consumes every touch without calling super, so
 * ordinary click listeners on it never fire.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 评分用的心形按钮: 按下时通知评分条, 由评分条设置选中状态
 */
public class HeartButton extends ImageView {
	private OnTouchActionListener listener;

	public interface OnTouchActionListener {
		void onTouchAction(HeartButton heartButton);
	}

	public HeartButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts unchecked.
		setCheck(false);
	}

	public void setOntouchActionListener(OnTouchActionListener listener) {
		this.listener = listener;
	}

	public void setCheck(boolean checked) {
		setImageResource(checked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onTouchAction(this);
		}
		return true;
	}
}
