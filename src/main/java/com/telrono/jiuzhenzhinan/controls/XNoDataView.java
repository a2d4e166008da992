/*
 * A full-screen, centred message that adds itself to the activity's content as soon as it is
 * built. hide only makes it invisible and leaves it attached, while dismiss removes it from its
 * parent.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 盖在页面上的"暂无数据"/出错提示, 创建时即显示
 */
public class XNoDataView extends TextView {

	public XNoDataView(Activity activity) {
		this(activity, 0);
	}

	public XNoDataView(Activity activity, int messageRes) {
		super(activity);
		setGravity(Gravity.CENTER);
		// A resource id of 0 means none was given, so the built-in text is shown.
		if (messageRes == 0) {
			setText("暂无数据");
		} else {
			setText(messageRes);
		}
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void dismiss() {
		((ViewGroup) getParent()).removeView(this);
	}
}
