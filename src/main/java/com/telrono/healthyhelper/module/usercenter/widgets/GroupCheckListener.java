/*
 * Listener that MyRadioGroup attaches to its child radio buttons to keep a single selection. When
 * a button changes, the group unchecks the previously recorded id while settingChecked is true,
 * then records and reports the new id.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.widget.CompoundButton;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MyRadioGroup group;

	GroupCheckListener(MyRadioGroup group) {
		this.group = group;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// settingChecked is true while the group toggles buttons itself, so the callback from
		// unchecking the old button is ignored instead of overwriting checkedId.
		if (!group.settingChecked) {
			group.settingChecked = true;
			if (group.checkedId != -1) {
				group.setButtonChecked(group.checkedId, false);
			}
			group.settingChecked = false;
			int id = buttonView.getId();
			group.setCheckedId(id);
		}
	}
}
