/*
 * Keeps the three text views of an address row so TextListAdapter can rebind recycled rows without
 * looking them up again.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.widget.TextView;

class TextViewHolder {

	final TextListAdapter adapter;
	
	TextView primary;
	
	TextView secondary;
	
	TextView tertiary;

	TextViewHolder(TextListAdapter adapter) {
		this.adapter = adapter;
	}
}
