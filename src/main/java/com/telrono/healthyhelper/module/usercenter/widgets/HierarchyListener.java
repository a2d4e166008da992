/*
 * Hierarchy listener that MyRadioGroup installs on itself. It gives each RadioButton added
 * directly to the group the group's childListener and clears that listener on removal. A listener
 * passed to MyRadioGroup.setOnHierarchyChangeListener is kept in delegate and called after this
 * work.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {

	/**
	 * Holds the caller's listener, because MyRadioGroup routes setOnHierarchyChangeListener here
	 * instead of replacing this object.
	 */
	ViewGroup.OnHierarchyChangeListener delegate;
	
	final MyRadioGroup group;

	HierarchyListener(MyRadioGroup group) {
        this.group = group;
    }
	
	@SuppressLint("NewApi")
	public void onChildViewAdded(View parent, View child) {
		// Only direct children are wired; radio buttons nested inside other layouts inside the
		// group are not.
		if (parent == group && child instanceof RadioButton) {
			int id = child.getId();
			// generates an id if it's missing
			if (id == View.NO_ID) {
				// The group tracks selection by view id, so a button without one gets a generated
				// id.
				id = View.generateViewId();
				child.setId(id);
			}
			((RadioButton) child).setOnCheckedChangeListener(group.childListener);
		}

		if (delegate != null) {
			delegate.onChildViewAdded(parent, child);
		}
	}

	public void onChildViewRemoved(View parent, View child) {
		if (parent == group && child instanceof RadioButton) {
			((RadioButton) child).setOnCheckedChangeListener(null);
		}

		if (delegate != null) {
			delegate.onChildViewRemoved(parent, child);
		}
	}

}
