/*
 * Input bar with a text field and a send button. Send trims the text and passes it on when it is
 * non-empty and a listener is set. The field is not cleared on send, so callers use clearInput.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 聊天输入栏: 输入框和发送按钮
 */
public class RKAskBar extends LinearLayout {
	private EditText input;
	private OnAskListener listener;

	public interface OnAskListener {
		void onAsk(String content);
	}

	public RKAskBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		input = new EditText(context);
		// Zero width with weight 1 gives the field all the space the button leaves.
		addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, "  hi " sends "hi", and whitespace alone sends nothing.
				String content = input.getText().toString().trim();
				if (content.length() > 0 && listener != null) listener.onAsk(content);
			}
		});
		addView(send);
	}

	public void setRKAskListener(OnAskListener listener) {
		this.listener = listener;
	}

	public void clearInput() {
		input.setText("");
	}
}
