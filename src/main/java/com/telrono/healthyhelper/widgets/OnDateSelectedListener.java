/*
 * Receives a picked date; DatePickerWindow sends month and day starting at 1.
 */
package com.telrono.healthyhelper.widgets;

public interface OnDateSelectedListener {
	void onDateSelected(int year, int month, int day);
}
