/*
 * Holds the views of one inflated disease row so getView can rebind a recycled row.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {

	final DiseaseAdapter adapter;
	TextView nameText;

	TextView letterText; // 索引字母
	LinearLayout letterContainer; // 内容容器

	ViewHolder(DiseaseAdapter adapter) {
		this.adapter = adapter;
	}
}
