/*
 * Caches the icon, title and content views of a message row, created in
 * SlideMessageAdapter.createView and filled in bindView.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SlideViewHolder {

	final SlideMessageAdapter adapter;
	
	ImageView icon;
	
	TextView title;
	
	TextView content;

	SlideViewHolder(SlideMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
