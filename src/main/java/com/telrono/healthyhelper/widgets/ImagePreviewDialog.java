/*
 * Builds its single ImageView in code with FIT_CENTER scaling, and the whole image acts as the
 * close target.
 */
package com.telrono.healthyhelper.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * 全屏预览图片，点击关闭
 */
public class ImagePreviewDialog extends Dialog implements View.OnClickListener {

	private ImageView imageView;

	public ImagePreviewDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(this);
		setContentView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImage(CallbackImageView image) {
		// Takes whatever drawable the given view holds at the moment of the call, so call it after
		// that image has loaded; a null drawable leaves the preview blank.
		imageView.setImageDrawable(image.getDrawable());
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
