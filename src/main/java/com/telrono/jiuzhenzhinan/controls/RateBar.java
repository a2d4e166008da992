/*
 * A rating control made of five HeartButton hearts and a submit button from an inflated layout.
 * Touching a heart, reported through HeartButton.OnTouchActionListener, checks that heart and
 * every heart before it, unchecks the rest and stores a rating of twice the heart's position. The
 * submit button hands the stored rating to the OnRateListener. Before any heart is touched, that
 * rating is 0.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrono.jiuzhengzhinnan.R;

/**
 * 
 * 类说明：评分按钮
 */
public class RateBar extends LinearLayout implements View.OnClickListener, HeartButton.OnTouchActionListener {
	
	private HeartButton starButton1;
	private HeartButton starButton2;
	private HeartButton starButton3;
	private HeartButton starButton4;
	private HeartButton starButton5;
	private Button submitButton;
	
	/**评分监听*/
	private OnRateListener listener;
	
	/**评分等级*/
	private int rating = 0;

	@SuppressLint("NewApi")
	public RateBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public RateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public RateBar(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(Context context) {
		View viewPlanStartRate = (View) LayoutInflater.from(context).inflate(R.layout.layout_rate, null);
		starButton1 = (HeartButton) viewPlanStartRate.findViewById(R.id.rate1);
		starButton2 = (HeartButton) viewPlanStartRate.findViewById(R.id.rate2);
		starButton3 = (HeartButton) viewPlanStartRate.findViewById(R.id.rate3);
		starButton4 = (HeartButton) viewPlanStartRate.findViewById(R.id.rate4);
		starButton5 = (HeartButton) viewPlanStartRate.findViewById(R.id.rate5);
		submitButton = (Button) viewPlanStartRate.findViewById(R.id.rateBtn);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(viewPlanStartRate, layoutParams);
		
		// Each heart reports its touches to onTouchAction, while only the submit button goes
		// through onClick.
		starButton1.setOntouchActionListener(this);
		starButton2.setOntouchActionListener(this);
		starButton3.setOntouchActionListener(this);
		starButton4.setOntouchActionListener(this);
		starButton5.setOntouchActionListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 重置为未选中状态
	 */
	public void setDefault(){
		// This only unchecks the hearts. rating keeps its last value, so a submit afterwards still
		// reports it.
		starButton1.setCheck(false);
		starButton2.setCheck(false);
		starButton3.setCheck(false);
		starButton4.setCheck(false);
		starButton5.setCheck(false);
	}
	
	/**
	 * 点击评分按钮时把当前评分交给监听器
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rateBtn:
			if ( listener != null ) {
				// This reports the rating stored by the last heart touch, not a value read back
				// from the hearts' checked states.
				listener.onRate(rating);
			}
			break;
		}
	}

	/**
	 * 选中被点击的心及其左边的心，并记录对应的评分
	 */
	@Override
	public void onTouchAction(HeartButton heartButton) {
		// rating is cleared first, so an id that matches none of the five hearts leaves rating at
		// 0 and the hearts' checked states unchanged.
		rating = 0;
		switch(heartButton.getId()){
		case R.id.rate1:
			starButton1.setCheck(true);
			starButton2.setCheck(false);
			starButton3.setCheck(false);
			starButton4.setCheck(false);
			starButton5.setCheck(false);
			// The scale runs 2, 4, 6, 8, 10 for hearts one to five; touching the third heart, for
			// example, checks hearts 1 to 3 and stores 6.
			rating = 2;
			break;
		case R.id.rate2:
			starButton1.setCheck(true);
			starButton2.setCheck(true);
			starButton3.setCheck(false);
			starButton4.setCheck(false);
			starButton5.setCheck(false);
			rating = 4;
			break;
		case R.id.rate3:
			starButton1.setCheck(true);
			starButton2.setCheck(true);
			starButton3.setCheck(true);
			starButton4.setCheck(false);
			starButton5.setCheck(false);
			rating = 6;
			break;
		case R.id.rate4:
			starButton1.setCheck(true);
			starButton2.setCheck(true);
			starButton3.setCheck(true);
			starButton4.setCheck(true);
			starButton5.setCheck(false);
			rating = 8;
			break;
		case R.id.rate5:
			starButton1.setCheck(true);
			starButton2.setCheck(true);
			starButton3.setCheck(true);
			starButton4.setCheck(true);
			starButton5.setCheck(true);
			rating = 10;
			break;
		}
	}
	
	public interface OnRateListener {
		public void onRate(int rating);
	}
	
	public void setOnRateListener(OnRateListener listener) {
		this.listener = listener;
	}
	
}
