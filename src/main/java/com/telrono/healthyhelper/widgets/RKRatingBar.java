/*
 * Draws five star glyphs, orange for the first rating stars and grey for the rest. When enabled, a
 * touch sets the rating. Every change goes through setRating, which clamps the value and redraws.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：setRating(0-5)，可用时点击或拖动设置评分
 */
public class RKRatingBar extends View {

	private static final int MAX = 5;
	private int rating;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RKRatingBar(Context context) {
		this(context, null);
	}

	public RKRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setRating(int rating) {
		// The rating is clamped to 0..5, so for example 7 becomes 5 and -2 becomes 0.
		this.rating = Math.max(0, Math.min(MAX, rating));
		invalidate();
	}

	public int getRating() {
		return rating;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each star wants 20dp, so at density 1 the bar asks for 100 by 20 px, but resolveSize
		// lets the parent's spec win.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * MAX, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getWidth() / (float) MAX;
		// The text size is the smaller of cell width and view height, so a star fits its cell
		// either way.
		paint.setTextSize(Math.min(cell, getHeight()));
		for (int i = 0; i < MAX; i++) {
			paint.setColor(i < rating ? 0xFFFFA500 : 0xFFCCCCCC);
			// Subtracting the mean of ascent and descent centres the glyph on the view's middle
			// instead of putting its baseline there.
			canvas.drawText("★", cell * i + cell / 2, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// The touched cell is rounded up. With 20px cells, x=30 gives ceil(1.5)=2 stars and x=0
		// gives 0. Points left of or beyond the bar are clamped by setRating. Down, move and up
		// all land here, so dragging works.
		setRating((int) Math.ceil(event.getX() / (getWidth() / (float) MAX)));
		return true;
	}
}
