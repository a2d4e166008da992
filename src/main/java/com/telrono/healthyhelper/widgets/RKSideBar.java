/*
 * Vertical index strip of '#' and A to Z. A touch maps its y position to one letter, shows that
 * letter large in a text view added straight to the window, and passes it to the listener. The
 * popup is created on the first touch and reused, and it is hidden when the gesture ends. Because
 * it belongs to the window manager and not to this view's layout, release is what takes it off the
 * window.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 字母索引侧边栏，触摸时在屏幕中间提示当前字母
 */
public class RKSideBar extends View {

	/**
	 * There are 27 characters, and each gets an equal band of the height.
	 */
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private OnTextSelectedListener listener;
	private TextView popupView;
	/**
	 * This is set on the first showPopup. release relies on it being set whenever popupView is not
	 * null.
	 */
	private WindowManager windowManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RKSideBar(Context context) {
		this(context, null);
	}

	public RKSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListener(OnTextSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 移除提示框，界面销毁时调用
	 */
	public void release() {
		if (popupView != null) {
			windowManager.removeView(popupView);
			// Clearing the field lets a later touch add a new popup and makes repeated release
			// calls do nothing.
			popupView = null;
		}
	}

	private void showPopup(String letter) {
		if (popupView == null) {
			popupView = new TextView(getContext());
			popupView.setTextSize(40);
			popupView.setGravity(Gravity.CENTER);
			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			// These flags keep the popup from taking focus or touches, so the gesture keeps
			// reaching this bar.
			windowManager.addView(popupView, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT));
		}
		popupView.setText(letter);
		popupView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The band height uses integer division and is floored at 1 so a bar shorter than 27px
		// cannot divide by zero. For example, height 540 gives 20px bands, so y=45 picks index 2,
		// 'B'.
		int index = (int) (event.getY() / Math.max(getHeight() / LETTERS.length(), 1));
		// Clamping covers touches above the top, below the last band, and the leftover pixels from
		// the integer division.
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		String letter = String.valueOf(LETTERS.charAt(index));
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			showPopup(letter);
			if (listener != null) {
				listener.onTextSelected(letter);
			}
		} else if (popupView != null) {
			// Up, cancel and any other action hide the popup but keep it attached for reuse.
			popupView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getHeight() / LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			// Letter i has its baseline at the bottom of its band, so 20px bands put '#' at 20 and
			// 'Z' at 540.
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, (i + 1) * itemHeight, paint);
		}
	}
}
