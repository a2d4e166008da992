/*
 * ImageView that clips its drawing to a rounded rectangle, or to an ellipse when oval is set, and
 * then lets ImageView draw inside that clip. Both settings are read once from XML attributes in
 * the constructor, and the corner radius defaults to 5dp.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telrono.healthyhelper.R;

/**
 * 圆角(或椭圆)图片，属性corner_radius、oval
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private boolean oval;
	/**
	 * A single Path is reset and reused each frame instead of allocating one per draw.
	 */
	private final Path clip = new Path();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 5 * getResources().getDisplayMetrics().density);
		oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		// The TypedArray is recycled only after both values are read from it.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bounds are the whole view, padding included, so the clip follows the view's edges.
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		clip.reset();
		if (oval) {
			clip.addOval(rect, Path.Direction.CW);
		} else {
			clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// The clip has to be in place before super.onDraw, or the image would be drawn unclipped.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
