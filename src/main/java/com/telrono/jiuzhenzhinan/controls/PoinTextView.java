/*
 * Shows a text view as a short-lived hint. show() makes it visible, fades it in over 700 ms and,
 * after 800 ms, runs a PoinTextViewHideRunnable built with this view. fadeOut() attaches a 700 ms
 * fade to zero with a PoinTextViewFadeOutListener, and outside code reaches it only through the
 * static dismiss(view). The end-of-show listener is kept in a field that outside code reads
 * through the static getOnShowEndListener(view).
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import unnamed.PoinTextViewFadeOutListener;
import unnamed.PoinTextViewHideRunnable;

/**
 * 
 * 类说明：具有提示性的TextView控件<br>
 * 使用方法：
 * <li>PoinTextView tv = new PoinTextView(activity);
 * <li>tv.setText(text);
 * <li>tv.show();
 */
public class PoinTextView extends TextView {
	
	/**动画的窗口结束显示监听*/
	private OnShowEndListener showEndListener;
	
	/**
	 * 获取动画的窗口结束显示监听
	 * @param view
	 */
	public static OnShowEndListener getOnShowEndListener(PoinTextView view) {
		return view.showEndListener;
	}
	
	/**
	 * 设置动画的窗口结束显示监听
	 * @param listener
	 */
	public void setOnShowEndListener(OnShowEndListener listener) {
		showEndListener = listener;
	}
	
	/**
	 * 动画窗口结束显示监听
	 */
	public interface OnShowEndListener {
		
		public void onShowEnd();
		
	}
	
	public PoinTextView(Context context) {
		super(context);
	}

	public PoinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PoinTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 显示并带有渐隐渐出动画
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		fadeIn();
		// new Handler() binds to the calling thread's Looper, so show() must run on a thread that
		// has one, usually the UI thread. The 800 ms delay leaves 100 ms after the 700 ms fade-in
		// ends.
		new Handler().postDelayed(new PoinTextViewHideRunnable(this), 800);
	}
	
	/**
	 * 渐显动画
	 */
	private void fadeIn() {
		Animation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(700);
		this.setAnimation(animation);
	}
	
	/**
	 * 渐隐消失动画
	 * @param popTextView
	 */
	public static void dismiss(PoinTextView popTextView) {
		popTextView.fadeOut();
	}
	
	/**
	 * 渐隐消失动画
	 */
	private void fadeOut() {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(700);
		animation.setAnimationListener(new PoinTextViewFadeOutListener(this));
		this.setAnimation(animation);
	}
}
