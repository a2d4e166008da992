/*
 * Shows a full-screen popup with a text field, submit and cancel controls for collecting text
 * input. Submit gives the popup and the text to an OnInputConfirmListener and then closes the
 * popup; cancel and background taps only close it. Each dismissal clears the field through
 * onDismiss, so the next show starts empty. If setMaxLength is called, input length is capped and
 * a live "typed/max" counter appears.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.telrono.healthyhelper.R;

public class TextInputPopup implements TextWatcher, OnClickListener,
		OnDismissListener {

	private Context context;
	private View anchorView;
	private View contentView;
	private EditText inputField;
	private TextView countText;
	private int maxLength;
	private OnInputConfirmListener listener;
	private PopupWindow popupWindow;

	public TextInputPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		initViews();
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.popup_text_input, null);
	    // The input area is registered so taps inside it reach onClick, where they match no case
	    // and leave the popup open.
	    contentView.findViewById(R.id.input_area).setOnClickListener(this);
	    contentView.findViewById(R.id.background).setOnClickListener(this);
	    contentView.findViewById(R.id.submit).setOnClickListener(this);
	    contentView.findViewById(R.id.cancel).setOnClickListener(this);
	    
	    inputField = (EditText) contentView.findViewById(R.id.inputfield);
		countText = (TextView) contentView.findViewById(R.id.count);
	    // The counter stays hidden unless setMaxLength is called.
	    countText.setVisibility(View.GONE);
		popupWindow = createPopupWindow();
	}

	private PopupWindow createPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(
				contentView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources()));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// onDismiss runs however the window closes, including outside touches, so the field is
		// cleared every time.
		popupWindow.setOnDismissListener(this);
		// Resizes the popup when the soft keyboard opens, so the input stays in view.
		popupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return popupWindow;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts the whole field rather than just the changed span; for example, typing a third
		// character with a maximum of 20 shows "3/20".
		int length = inputField.getText().toString().length();
		countText.setText(length + "/" + maxLength);
	}

	@Override
	public void onDismiss() {
		inputField.setText("");
	}
	
	/**
	 * 设置最大输入数
	 * @param number 最大输入数
	 */
	public void setMaxLength(int number){
		this.maxLength = number;
		// The counter is reset to zero here because the field is assumed to be empty when the
		// limit is set.
		countText.setText("0/" + maxLength);
		countText.setVisibility(View.VISIBLE);
		inputField.addTextChangedListener(this);
		InputFilter[] filters = { new InputFilter.LengthFilter(number) };
		// setFilters replaces any filters already on the field with this single length limit.
		inputField.setFilters(filters);
	}
	
	/**
	 * 设置输入监听器
	 */
	public void setListener(OnInputConfirmListener listener){
		this.listener = listener;
	}
	
	public void setHint(String hint){
		inputField.setHint(hint);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, none of the buttons closes the popup; only outside touches or
		// other dismissals do.
		if(listener != null){
			switch (v.getId()) {
			case R.id.submit:
				// There is no break here, so control falls into the cancel case and submit also
				// dismisses the popup after reporting.
				listener.onInputConfirmed(this, inputField.getText().toString());
			case R.id.cancel:
			case R.id.background:
				dismiss();
				break;
			}
		}
	}
	
	public void show(){
		if(!popupWindow.isShowing()){
			popupWindow.update();
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	/**
	 * Dismissing triggers onDismiss, which empties the field.
	 */
	public void dismiss(){
		popupWindow.dismiss();
	}

}
