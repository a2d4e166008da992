/*
 * Callback that receives a single text result as a string.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

public interface OnResultListener {

	public void onResult(String text);
}
