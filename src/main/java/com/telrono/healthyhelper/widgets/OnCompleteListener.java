/*
 * Callback with no arguments, called when an operation has finished.
 */
package com.telrono.healthyhelper.widgets;

public interface OnCompleteListener {
	/**
	 * 完成后回调。
	 */
	void onComplete();
}
