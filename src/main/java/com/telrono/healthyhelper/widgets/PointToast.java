/*
 * Shows a short toast centred on screen: large orange text with a points icon to its left. It is
 * built on the application instance, so it can be called without an Activity.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.library.base.NetApplication;
import com.telrono.healthyhelper.R;

/**
 * 屏幕中间浮出的积分提示，如"+5"
 */
public class PointToast {

	public static void show(String text) {
		Context context = NetApplication.getInstance();
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(24);
		textView.setTextColor(0xFFFFA500);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.show_head_toast_bg);
		// The icon goes on the left side, and the zeros leave the other three sides empty.
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_points, 0, 0, 0);
		Toast toast = new Toast(context);
		toast.setView(textView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
