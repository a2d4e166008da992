/*
 * TextView that briefly shows a point gain. showPoints sets text such as "+5", makes the view
 * visible and posts a HideRunnable that hides it after 2000 ms.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class PointToastTextView extends TextView {

	public PointToastTextView(Context context) {
		super(context);
	}
	
	public PointToastTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PointToastTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void showPoints(int points){
		setText("+"+points);
		setVisibility(VISIBLE);
		// Each call posts its own runnable, so a runnable from an earlier call can hide text shown
		// by a later one early. new Handler() binds to the calling thread's Looper.
		new Handler().postDelayed(new HideRunnable(this), 2 * 1000);
	}

}
