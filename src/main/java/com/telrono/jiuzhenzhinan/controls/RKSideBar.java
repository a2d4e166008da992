/*
 * Draws an index column of '#' and A–Z, maps vertical touches to one of those 27 characters,
 * reports the character to an OnLetterListener and shows it in a floating TextView. The floating
 * view is added to the WindowManager in the constructor as its own window and stays there until
 * removePopup() is called. onDraw computes the per-character height that onTouchEvent divides by,
 * so the touch mapping depends on an earlier draw.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import com.alrinor.library.util.DensityUtils;

/**
 * 类说明：侧边栏<br>
 */
public class RKSideBar extends View {
	
	/**显示当前字母的提示框*/
	private TextView popupView;
	/**一个字符的高度*/
	private int itemHeight;
	/**字符的集合*/
	private char[] letters;
	/**监听侧滑事件*/
	private OnLetterListener listener;
	/**“窗体”管理类*/
	private WindowManager windowManager;
	/**默认颜色灰色*/
	private int charColor = 0xff666666;
	/**上下文*/
	private Context context;
	
	public RKSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	
	public RKSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	public RKSideBar(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	/**
	 * 初始化界面
	 * @param context
	 */
	private void initViews(Context context) {
		letters = new char[]{'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 
				'X', 'Y', 'Z'};//27
		popupView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_position, null);
		popupView.setVisibility(View.INVISIBLE);
		//创建一个窗体
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The window is neither focusable nor touchable, so input passes to the views below it,
		// and the translucent pixel format allows the popup to have transparent pixels.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
			PixelFormat.TRANSLUCENT);
		windowManager.addView(popupView, layoutParams);
	}
	
	public void setListener(OnLetterListener listener) {
		this.listener = listener;
	}
	
	public void setCharColor(int color) {
		charColor = color;
		// invalidate() schedules onDraw, which builds a fresh Paint with the new color.
		invalidate();
	}
	
	public interface OnLetterListener {
		public void onLetterChanged(String letter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// For example, a 540 px tall bar gives itemHeight 20, so a touch at y=65 maps to index 3,
		// 'C'. Touches above or below the bar clamp to '#' or 'Z'.
		int index = i / itemHeight;
		if ( index >= letters.length ) {
			index = letters.length - 1;
		} else if ( index < 0 ) {
			index = 0;
		}
		// Down and move both show the letter and call the listener, even when the letter has not
		// changed. Any other action, such as up or cancel, hides it. Returning true keeps the
		// later events of the gesture coming to this view.
		if ( event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE ) {
			popupView.setVisibility(View.VISIBLE);
			popupView.setText(String.valueOf(letters[index]));
			if ( listener != null ) {
				listener.onLetterChanged(String.valueOf(letters[index]));
			}
		} else {
			popupView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(charColor);
		paint.setTextSize(DensityUtils.spToPx(context, 14.0F));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);//抗锯齿
		// Integer division leaves any leftover pixels unused at the bottom. Each character's
		// baseline sits at the bottom of its slot, horizontally centred; with itemHeight 20, 'A'
		// (i=1) is drawn at y=40.
		itemHeight = getMeasuredHeight() / letters.length;
		int x = getMeasuredWidth() / 2;
		for ( int i = 0; i < letters.length; i++ ) {
			canvas.drawText(String.valueOf(letters[i]), x, (i + 1) * itemHeight, paint);
		}
		super.onDraw(canvas);
	}
	
	public void removePopup() {
		windowManager.removeView(popupView);
	}
}
