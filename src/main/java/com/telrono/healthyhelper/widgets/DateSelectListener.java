/*
 * Hands back the dialog along with the chosen option, so the handler can dismiss it.
 */
package com.telrono.healthyhelper.widgets;

/**
 * PhotoPickerDialog的选项回调
 */
public interface DateSelectListener {
	void onItemSelected(PhotoPickerDialog dialog, int which);
}
