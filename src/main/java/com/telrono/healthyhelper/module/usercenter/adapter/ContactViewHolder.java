/*
 * Caches the five child views of one contact row so ContactAdapter.getView can rebind a recycled
 * row without calling findViewById again.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.widget.TextView;

import com.alrinor.library.widgets.RKCircleImageView;

class ContactViewHolder {

	final ContactAdapter adapter;
	
	RKCircleImageView avatar;
	
	TextView nameView;
	
	TextView noteView;
	
	
	TextView infoView;
	
	TextView extraView;

	ContactViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
