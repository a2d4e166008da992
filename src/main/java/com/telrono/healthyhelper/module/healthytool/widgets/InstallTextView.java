/*
 * A text button that shows an install state. initView loads three backgrounds, two text colors and
 * three labels, then setState swaps background, label and color for codes 1 to 5. setProgress
 * writes a clamped percentage only while the code is 5.
 */
package com.telrono.healthyhelper.module.healthytool.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrono.healthyhelper.R;

/**
 * 显示安装状态的文本框。
 */
public class InstallTextView extends TextView {
	/**
	 * Indexed 0 to 2 by setState: index 0 for codes 1 and 2, index 1 for codes 3 and 5, index 2
	 * for code 4.
	 */
	private int[] stateBackgrounds;
	private int activeTextColor;
	private int inactiveTextColor;
	private String activeText;
	private String idleText;
	private String pausedText;
	private int progress;
	private int state;

	public InstallTextView(Context context) {
		super(context);
		initView();
	}

	public InstallTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public InstallTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		stateBackgrounds = new int[] { R.drawable.btn_submit_selector, R.drawable.btn_unable, R.drawable.btn_installed };
		activeTextColor = 0xFF54D44A;
		inactiveTextColor = Color.WHITE;

		activeText = getContext().getString(R.string.install_installing);
		idleText = getContext().getString(R.string.install_prompt);
		pausedText = getContext().getString(R.string.install_paused);

		progress = 0;

		// The state field is still 0 here, so the change check in setState passes and the view
		// starts in code 1.
		setState(1);
	}

	public void setProgress(int progress) {
		// Outside code 5 the call is ignored and the stored progress keeps its old value; inside
		// it, -5 shows as 0% and 150 as 100%.
		if (state == 5) {
			if (progress < 0) {
				progress = 0;
			}
			if (progress > 100) {
				progress = 100;
			}
			setText(progress + "%");
			this.progress = progress;
		}
	}

	public void setState(int state) {
		// Repeating the current code does nothing, so an existing label or progress text is not
		// reset.
		if (this.state != state) {
			// States 1 to 5 pick one of the three backgrounds and a label or the progress text
			switch (state) {
			case 1:
				setBackgroundResource(stateBackgrounds[0]);
				setText(idleText);
				setTextColor(activeTextColor);
				break;
			case 2:
				setBackgroundResource(stateBackgrounds[0]);
				setText(pausedText);
				setTextColor(activeTextColor);
				break;
			case 3:
				setBackgroundResource(stateBackgrounds[1]);
				setText(activeText);
				setTextColor(inactiveTextColor);
				break;
			case 4:
				setBackgroundResource(stateBackgrounds[2]);
				// Code 4 clears the text and keeps whatever text color the previous code set.
				setText("");
				break;
			case 5:
				setBackgroundResource(stateBackgrounds[1]);
				setProgress(progress);
				setTextColor(inactiveTextColor);
			}
			this.state = state;
		}
	}
}
