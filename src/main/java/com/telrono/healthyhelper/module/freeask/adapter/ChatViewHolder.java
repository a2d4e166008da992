/*
 * Holds the child views of one chat row. ChatAdapter.getView stores it as the row's tag, so a
 * recycled row reuses these references instead of calling findViewById again.
 */
package com.telrono.healthyhelper.module.freeask.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.healthyhelper.module.freeask.widgtets.VoicePlayImageButton;
import com.telrono.healthyhelper.widgets.RKProgressImageView;

class ChatViewHolder {
	final ChatAdapter adapter;
	
	ImageView avatar;
	TextView contentText;
	RKProgressImageView imageView;
	VoicePlayImageButton voiceButton;
	RelativeLayout container;
	Button retryButton;
	ProgressBar progressBar;
	
	ChatViewHolder(ChatAdapter adapter) {
		this.adapter = adapter;
	}
}
