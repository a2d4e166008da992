/*
 * Question bar with a photo button, a hold-to-talk button, a text field and a submit button, all
 * reporting to one RKAskListener. The hasPhoto flag decides whether a photo tap means add or edit.
 * Submit disables its button until setCommitEnable or clear re-enables it, which blocks repeat
 * submits in between. The listener is called without a null check, so it has to be set before the
 * bar can be touched.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 提问栏: 图片按钮, 按住说话按钮, 输入框和提交按钮
 */
public class RKAskBar2 extends LinearLayout {
	private ImageButton photoButton;
	private Button voiceButton;
	private EditText input;
	private Button commitButton;
	/**
	 * True from setPhoto until clearPhoto, which clear also calls.
	 */
	private boolean hasPhoto;
	private RKAskListener listener;

	public interface RKAskListener {
		void onSubmit(String content);

		void onRecordStateChanged(boolean startRecording);

		void onAddPhotoClick();

		void onEditPhotoClick();

		void sendUiMessage(int what);
	}

	public RKAskBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		photoButton = new ImageButton(context);
		photoButton.setImageResource(android.R.drawable.ic_menu_camera);
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasPhoto) {
					listener.onEditPhotoClick();
				} else {
					listener.onAddPhotoClick();
				}
			}
		});
		addView(photoButton);
		voiceButton = new Button(context);
		voiceButton.setText("按住说话");
		voiceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Down starts recording, and both up and cancel stop it, so a gesture taken
					// over by a parent still ends recording.
					listener.onRecordStateChanged(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					listener.onRecordStateChanged(false);
				}
				// Consuming every event keeps the rest of the gesture coming to this button and
				// also bypasses its click handling.
				return true;
			}
		});
		addView(voiceButton);
		input = new EditText(context);
		addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		commitButton = new Button(context);
		commitButton.setText("提交");
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = input.getText().toString().trim();
				if (content.length() > 0) {
					// The button is disabled before the callback, so a second tap during
					// submission does nothing.
					commitButton.setEnabled(false);
					listener.onSubmit(content);
				}
			}
		});
		addView(commitButton);
	}

	public void setRKAskListener(RKAskListener listener) {
		this.listener = listener;
	}

	public void setHintText(String hint) {
		input.setHint(hint);
	}

	public void setCommitBtnText(String text) {
		commitButton.setText(text);
	}

	/**
	 * 只能输入文字
	 */
	public void setOnlyText() {
		// Only the photo and voice buttons are hidden, while the field and submit stay. hasPhoto
		// is left as it was.
		photoButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.GONE);
	}

	public void setCommitEnable() {
		commitButton.setEnabled(true);
	}

	public void clear() {
		input.setText("");
		clearPhoto();
		commitButton.setEnabled(true);
	}

	public void setPhoto(byte[] photo) {
		hasPhoto = true;
		// photo must not be null. If the bytes do not decode, the button shows no bitmap while
		// hasPhoto is still true.
		photoButton.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
	}

	public void clearPhoto() {
		hasPhoto = false;
		// Restores the camera icon so the next tap means add.
		photoButton.setImageResource(android.R.drawable.ic_menu_camera);
	}
}
