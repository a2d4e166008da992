/*
 * Receives the chosen gender label and its wheel index, 0 or 1.
 */
package com.telrono.healthyhelper.widgets;

public interface OnGenderSelectedListener{
	void onGenderSelected(String gender, int position);
}
