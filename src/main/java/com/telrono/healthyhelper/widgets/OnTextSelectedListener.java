/*
 * Receives the text of the element the user selected.
 */
package com.telrono.healthyhelper.widgets;

public interface OnTextSelectedListener {
	/**
	 * 选中元素后回调
	 */
	void onTextSelected(String text);
}
