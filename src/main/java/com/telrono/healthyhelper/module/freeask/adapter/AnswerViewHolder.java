/*
 * Caches the child views of one answer row, so that AnswerAdapter finds them through the row's tag
 * instead of repeated findViewById calls.
 */
package com.telrono.healthyhelper.module.freeask.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AnswerViewHolder {
	final AnswerAdapter adapter;
	
	ImageView avatar;
	TextView text;
	RelativeLayout layout;
	Button button;
	ProgressBar progress;
	
	AnswerViewHolder(AnswerAdapter adapter) {
		this.adapter = adapter;
	}
}
