/*
 * Title-less dialog built from custom_dialog_layout, with a default title, a hidden image and a
 * confirm button that dismisses it. setImage makes the image visible. setConfirmListener replaces
 * the dismissing handler, so the new listener must dismiss the dialog itself if that is wanted.
 * Touches outside the dialog don't close it, but back still does through the inherited behaviour.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.R;

public class TipDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private TextView messageView;
	private ImageView imageView;
	private Button confirmButton;

	public TipDialog(Context context) {
		super(context);
		this.initViews();
	}

	private void initViews() {
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				2131361792);
		this.setContentView(R.layout.custom_dialog_layout);
		this.setCanceledOnTouchOutside(false);
		this.titleView = (TextView) this.findViewById(R.id.custom_dialog_title);
		this.titleView.setText("温馨提示!");
		this.messageView = (TextView) this
				.findViewById(R.id.custom_dialog_message);
		this.imageView = (ImageView) this
				.findViewById(R.id.custom_dialog_image);
		this.imageView.setVisibility(View.GONE);
		this.confirmButton = (Button) this
				.findViewById(R.id.custom_dialog_confirm_button);
		this.confirmButton.setText("确定");
		this.confirmButton.setOnClickListener(this);
	}

	/**
	 * The image stays hidden until this is called.
	 */
	public void setImage(int resid) {
		this.imageView.setImageResource(resid);
		this.imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * This replaces this dialog as the click listener, so a click no longer closes the dialog
	 * unless the new listener does so.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmButton.setOnClickListener(listener);
	}

	public void setMessage(String message) {
		this.messageView.setText(message);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * hide dismisses the dialog instead of only hiding it, so the confirm button's default click
	 * removes the dialog.
	 */
	@Override
	public void hide() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Goes through the overridden hide, which dismisses.
		this.hide();
	}

	@Override
	public void show() {
		super.show();
	}

}
