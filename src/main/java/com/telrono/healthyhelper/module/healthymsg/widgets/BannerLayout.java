/*
 * Banner widget that shows a paging slide of health messages with a page counter and a title, and
 * reports taps on the current page. setDatas must come first: it stores the list, fills the
 * counter and title, and builds the pager's image list in the same order, so a page index also
 * indexes the message list. Page changes refresh the counter and title. dispatchTouchEvent decides
 * whether a gesture counts as a tap, a horizontal swipe kept by the pager, or a vertical scroll
 * handed back to the parent.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;

import java.util.ArrayList;

public class BannerLayout extends RelativeLayout implements OnPageChangeListener,View.OnClickListener {
	private RKSlideView slideView;
	private TextView titleView,indexView;
	private ArrayList datas;
	private BannerItemListener listener;
	private float downX,downY;
	/**
	 * Cleared once a gesture moves more than 10 px or reaches this view's own onTouchEvent;
	 * decides whether the up event is fed to click handling.
	 */
	boolean clickable = true;
	public BannerLayout(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		FrameLayout layout = (FrameLayout) inflate(context, 2130903118, null);
		addView(layout);
		slideView = (RKSlideView) layout.findViewById(R.id.slide_view);
		slideView.setOnPageChangeListener(this);
		indexView = (TextView) layout.findViewById(R.id.slide_index);
		titleView = (TextView) layout.findViewById(R.id.slide_title);
		setOnClickListener(this);
	}

	// 滚动状态改变
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	// 页面滚动
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	// 页面选中时更新序号和标题
	@Override
	public void onPageSelected(int arg0) {
		// The counter is 1-based, and the int sum is built before the string: page index 2 of 5
		// messages shows 3/5.
		indexView.setText(arg0+1+"/"+datas.size());
		HealthMessage message = (HealthMessage) datas.get(arg0);
		titleView.setText(message.title);
	}
	
	/**
	 * The parent is told not to intercept at the start of every event, so horizontal swipes stay
	 * with the pager; it may intercept again when movement is mostly vertical or the gesture ends.
	 * Example: moving 4 px across and 12 px down clears clickable and releases the parent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			clickable = true;
			// Feeding the down event straight to this layout's own handling starts its press
			// tracking alongside the normal dispatch to children below.
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			if(Math.abs(y-downY) > 10 || Math.abs(x-downX) > 10){
				clickable = false;
			}
			if(Math.abs(y-downY) > Math.abs(x-downX)){
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(clickable){
				super.onTouchEvent(ev);
			}else {
				setPressed(false);
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if(listener != null){
			HealthMessage message = (HealthMessage) datas.get(slideView.getCurrentItem());
			this.listener.onBannerItemClick(slideView.getCurrentItem(), message);
		}
	}
	
	
	/**
	 * Reached only through normal dispatch; clearing clickable here makes dispatchTouchEvent just
	 * reset the pressed state on the up event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		clickable = false;
		return super.onTouchEvent(event);
	}
	
	/**
	 * The list must hold at least one HealthMessage, since get(0) fills the first title before any
	 * page is selected.
	 */
	public void setDatas(ArrayList datas){
		this.datas = datas;
		indexView.setText("1/"+datas.size());
		titleView.setText(((HealthMessage)datas.get(0)).title);
		BannerPagerAdapter adapter = new BannerPagerAdapter(getContext());
		slideView.setAdapter(adapter);
		ArrayList images = new ArrayList();
		for(HealthMessage message:(ArrayList<HealthMessage>)datas){
			images.add(message.iconUrl);
		}
		adapter.setImages(images);
		slideView.startAutoScroll();
	}
	
	public void setListener(BannerItemListener listener){
		this.listener = listener;
	}
}
