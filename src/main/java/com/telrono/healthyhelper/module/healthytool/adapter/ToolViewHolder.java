/*
 * Caches the child views of one tool row so ToolListAdapter.getView can rebind a recycled row
 * without searching its layout again.
 */
package com.telrono.healthyhelper.module.healthytool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.module.healthytool.widgets.InstallTextView;

class ToolViewHolder {
	final ToolListAdapter adapter;
	ImageView icon;
	TextView title;
	TextView subtitle;
	InstallTextView installView;

	ToolViewHolder(ToolListAdapter adapter) {
		this.adapter = adapter;
	}
}
