/*
 * Pager that advances itself every 5 seconds: a Timer runs SlideTask, which posts message 0 to
 * SlideHandler, so the page change runs on the handler's thread. Detaching stops the timer, and
 * attaching restarts it if it had been running.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class RKSlideView extends ViewPager{

	
	private boolean started;
	private Timer timer;
	private TimerTask timerTask;
	private boolean resumeOnAttach;
	Handler handler;
	public RKSlideView(Context context) {
		super(context);
		initHandler();
	}
	public RKSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		handler = new SlideHandler(this);
	}
	
	public void startAutoScroll(){
		// The started flag stops the same task being scheduled twice, which Timer rejects.
		if(!started){
			if(timer == null){
				timer = new Timer();
			}
			if(timerTask == null){
				timerTask = new SlideTask(this);
			}
			timer.schedule(timerTask, 5000, 5000);
			started = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(resumeOnAttach){
			resumeOnAttach = false;
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A cancelled Timer cannot be reused, so timer and task are dropped and rebuilt on the
		// next start; queued advance messages are removed too.
		if(started){
			timer.cancel();
			timer = null;
			timerTask = null;
			started = false;
			resumeOnAttach = true;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
