/*
 * Draws the content description as a black 14 sp word centred over the button, after ImageButton
 * has drawn its own image. With no description, no text is drawn.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 只有图片的按钮：在图片上写出按钮的说明（contentDescription），让人知道它做什么；按钮隐藏时文字也随之隐藏
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.BLACK);
		// a light edge keeps the word readable on a dark picture
		paint.setShadowLayer(paint.getTextSize() / 6, 0, 0, Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// The scroll offsets are added because the canvas is translated by the scroll, which
			// keeps the word fixed in the view. The baseline (height - ascent - descent)/2 centres
			// the text vertically: height 100, ascent -13 and descent 3 give 55.
			canvas.drawText(word.toString(), getScrollX() + getWidth() / 2f,
					getScrollY() + (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
