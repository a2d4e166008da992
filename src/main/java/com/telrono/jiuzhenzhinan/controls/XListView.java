/*
 * Adds no behaviour of its own; both constructors only forward to XXListView.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 普通列表, 与 XXListView 一样带列表头尾
 */
public class XListView extends XXListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
