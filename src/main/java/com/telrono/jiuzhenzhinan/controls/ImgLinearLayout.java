/*
 * LinearLayout row that swaps an image to a pressed drawable on touch down and back to the normal
 * one on up or cancel, and reports a click on up. setImgAction has to be called before touches
 * arrive, since onTouchEvent uses the image view directly.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 按下时换图标的一行, 松开时通知点击
 */
public class ImgLinearLayout extends LinearLayout {
	private ImageView imageView;
	private int pressedRes;
	private int normalRes;
	private Listener listener;

	public interface Listener {
		void onClick(ImgLinearLayout imgLinearLayout);
	}

	public ImgLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImgAction(ImageView imageView, int pressedRes, int normalRes) {
		this.imageView = imageView;
		this.pressedRes = pressedRes;
		this.normalRes = normalRes;
	}

	public void setOnIMGClickListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			imageView.setImageResource(pressedRes);
			break;
		// The position is not checked, so up fires the listener even if the finger has left the
		// row.
		case MotionEvent.ACTION_UP:
			imageView.setImageResource(normalRes);
			if (listener != null) listener.onClick(this);
			break;
		case MotionEvent.ACTION_CANCEL:
			imageView.setImageResource(normalRes);
			break;
		}
		// Returning true claims the gesture so that up and cancel reach this view. Moves and other
		// actions change nothing.
		return true;
	}
}
