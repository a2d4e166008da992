/*
 * Callback that MyRadioGroup invokes with itself and the newly checked id, which is -1 after the
 * selection is cleared.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

public interface RadioCheckListener {

	public void onCheckedChanged(MyRadioGroup radioGroup, int mSelectedRadioButtonId);
}
