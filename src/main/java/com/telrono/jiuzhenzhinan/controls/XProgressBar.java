/*
 * A frame that centres a single spinner and starts hidden. show and hide only switch its
 * visibility, and the frame never adds itself to any layout.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 整页的加载圈
 */
public class XProgressBar extends FrameLayout {

	public XProgressBar(Context context) {
		super(context);
		addView(new ProgressBar(context), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
