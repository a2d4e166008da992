/*
 * Holds the icon, title and subtitle views of one menu row so MenuAdapter can rebind recycled
 * rows.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {

	final MenuAdapter adapter;
	
	ImageView icon;
	
	TextView title;
	
	TextView subtitle;

	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
