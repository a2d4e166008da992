/*
 * Called by CallbackImageView each time a bitmap or drawable is set.
 */
package com.telrono.healthyhelper.widgets;

public interface OnImageSetListener{
	/**
	 * 图片已设置后回调
	 */
	void onImageSet();
}
