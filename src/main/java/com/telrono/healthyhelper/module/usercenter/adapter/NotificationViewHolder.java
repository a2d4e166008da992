/*
 * Holds the child views for both notification row layouts and leaves unused fields null. The state
 * 0 layout fills icon, title, subtitle, price, description, quantity, statusView, tagView and
 * badge. The other layout fills icon, subtitle, quantity, content, toast, replyButton, timeView,
 * messageView, progressImage and voiceButton.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.module.freeask.widgtets.VoicePlayImageButton;
import com.telrono.healthyhelper.module.usercenter.widgets.PointToastTextView;
import com.telrono.healthyhelper.widgets.RKProgressImageView;

class NotificationViewHolder {

	final NotificationAdapter adapter;
	
	ImageView icon;
	
	TextView badge;
	
	TextView title;
	
	TextView price;
	
	TextView subtitle;
	
	TextView description;
	
	TextView quantity;
	
	TextView statusView;
	
	TextView tagView;
	
	TextView content;
	
	PointToastTextView toast;
	
	Button replyButton;
	
	TextView timeView;
	
	TextView messageView;
	
	RKProgressImageView progressImage;
	
	VoicePlayImageButton voiceButton;

	NotificationViewHolder(NotificationAdapter adapter) {
		this.adapter = adapter;
	}
}
