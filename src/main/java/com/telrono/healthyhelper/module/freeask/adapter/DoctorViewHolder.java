/*
 * Caches the views of one doctor row for DoctorAdapter, stored as the row's tag so that recycled
 * rows reuse these references.
 */
package com.telrono.healthyhelper.module.freeask.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.widgets.RKRatingBar;

class DoctorViewHolder {
	final DoctorAdapter adapter;
	
	ImageView avatar;
	TextView name, title, hospital, department, introduction, statusText;
	RKRatingBar ratingBar;
	
	DoctorViewHolder(DoctorAdapter adapter) {
		this.adapter = adapter;
	}
}
