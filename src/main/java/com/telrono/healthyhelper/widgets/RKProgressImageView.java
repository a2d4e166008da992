/*
 * Stacks a spinner over a full-size image inside a frame. loadImage makes the spinner visible and
 * hands the URL to ImageLoader together with the default resource. Nothing in this class hides the
 * spinner again. That is left to the bitmap callback registered on the image. Clicks on the image
 * go to ImageClickListener.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alrinor.library.imageloader.ImageLoader;

/**
 * 带加载进度的图片，图片设置后隐藏进度，点击全屏预览
 */
public class RKProgressImageView extends FrameLayout {

	CallbackImageView image;
	View progressView;
	/**
	 * Resource id passed along with every load. It stays 0 until setDefaultImage is called.
	 */
	private int defaultImage;

	public RKProgressImageView(Context context) {
		this(context, null);
	}

	public RKProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new CallbackImageView(context);
		image.setOnSetImageBitmapCallBack(new ProgressHideCallback(this));
		image.setOnClickListener(new ImageClickListener(this, context));
		// The image is added first so the spinner, added after it, is drawn on top.
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressView = new ProgressBar(context);
		addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
		image.setImageResource(resId);
	}

	public void loadImage(String url) {
		// The spinner is shown again before each load so every load starts with it visible.
		progressView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(url, image, defaultImage);
	}
}
