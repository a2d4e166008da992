/*
 * Backs a chat list of HealthProfile records. Each row shows text, an image or a voice button
 * depending on the record's level, plus an avatar loaded from its subtitle. Voice rows share one
 * lazily created VoicePlayer2. A click stops any current playback and plays the clicked record's
 * remark. The player's callbacks then start or stop the animation on the last clicked button,
 * while playingPosition tracks which position is playing.
 */
package com.telrono.healthyhelper.module.freeask.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.util.StringUtils;
import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.HealthProfile;
import com.telrono.healthyhelper.module.freeask.voice.VoicePlayListener;
import com.telrono.healthyhelper.module.freeask.voice.VoicePlayer2;
import com.telrono.healthyhelper.module.freeask.widgtets.VoicePlayImageButton;
import com.telrono.healthyhelper.widgets.RKProgressImageView;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter implements
		android.view.View.OnClickListener, VoicePlayListener {
	/**
	 * This value means nothing is playing; it lies outside the range of real positions.
	 */
	private static final int INVALID_POSITION = -100;
	private static final int MESSAGE_COMMON = 1;
	private static final int MESSAGE_IMAGE = 2;

	private Context context;
	private ArrayList items;
	private VoicePlayer2 voicePlayer;
	/**
	 * This holds the last clicked button, and the playback callbacks animate it; by then the list
	 * may have reused it for another row.
	 */
	private VoicePlayImageButton playingButton;
	private int playingPosition = INVALID_POSITION;

	public ChatAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The layout type is taken from getRank.
		if (position >= 0)
			return ((HealthProfile) items.get(position)).getRank();
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		HealthProfile item = (HealthProfile) items.get(position);
		if (convertView == null) {
			// Rank 1 inflates the common layout; any other rank inflates the image layout.
			if (getItemViewType(position) == MESSAGE_COMMON) {
				convertView = View.inflate(context,
						R.layout.chat_item_common_dialog, null);
			} else {
				convertView = View.inflate(context,
						R.layout.chat_item_image_dialog, null);
			}

			holder = new ChatViewHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.chat_item_avatar);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.chat_item_content_text);
			holder.imageView = (RKProgressImageView) convertView
					.findViewById(R.id.chat_item_content_image);
			holder.imageView.setDefaultImage(R.drawable.default_empty_photo);
			holder.voiceButton = (VoicePlayImageButton) convertView
					.findViewById(R.id.chat_item_content_audio);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.chat_item_view_content);
			holder.retryButton = (Button) convertView
					.findViewById(R.id.chat_item_button_retry);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.chat_item_progress);
			
			holder.voiceButton.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		
		// Content is chosen by getLevel. Level 1 shows text with an optional image from the
		// summary, level 2 shows an image with optional text, and any other level shows the voice
		// button.
		int type = item.getLevel();
		if (type == MESSAGE_COMMON) {
			holder.contentText.setText(item.getRemark());
			holder.contentText.setVisibility(View.VISIBLE);
			holder.voiceButton.setVisibility(View.GONE);
			// The summary holds the image location; when it is empty the row shows text only.
			if (StringUtils.isEmpty(item.getSummary())) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.loadImage(item.getSummary());
			}
		} else if (type == MESSAGE_IMAGE) {
			String content = item.getRemark();
			// The caption is hidden when it is empty or equals the fixed literal compared here.
			if (StringUtils.isEmpty(content) || "暂无回复".equals(content)) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setText(content);
				holder.contentText.setVisibility(View.VISIBLE);
			}
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.loadImage(item.getSummary());
			holder.voiceButton.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			holder.voiceButton.setVisibility(View.VISIBLE);
			// Only voice rows store their position on the button; onClick reads it back.
			holder.voiceButton.setTag(Integer.valueOf(position));
		}

		ImageLoader.getInstance().displayImage(item.getSubtitle(),
				holder.avatar, R.drawable.avatar_bg);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		
		notifyDataSetChanged();
	}
	
	public void prependItems(ArrayList items) {
		this.items.addAll(0, items);
		
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only voice rows set this tag, and the voice button is visible only on those rows.
		int position = (Integer) v.getTag();
		HealthProfile hp = (HealthProfile) items.get(position);
		// The player is created on the first click and then reused, with this adapter as its
		// listener.
		if (voicePlayer == null) {
			voicePlayer = new VoicePlayer2();
			voicePlayer.setPlayListener(this);
		}

		// Any running clip is stopped before the next one starts, so only one plays at a time.
		if (playingPosition != INVALID_POSITION) {
			voicePlayer.stop();
		}

		playingButton = (VoicePlayImageButton) v;
		// The record's remark is the clip passed to the player, together with the position that
		// the player hands back in its callbacks.
		voicePlayer.play(hp.getRemark(), position);
		playingPosition = position;
	}

	@Override
	public void onPlayStart(int position) {
		playingPosition = position;
		playingButton.startPlayAnimation();
	}

	@Override
	public void onPlayStop(int position) {
		// Both stop and completion reset playingPosition to the sentinel and stop the animation on
		// the last clicked button.
		playingPosition = INVALID_POSITION;
		playingButton.stopPlayAnimation();
	}

	@Override
	public void onPlayCompleted(MediaPlayer player) {
		playingPosition = INVALID_POSITION;
		playingButton.stopPlayAnimation();
	}
}
