/*
 * Handler that moves the slide view on by one page whenever it receives message 0, running on the
 * thread that created it.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import android.os.Handler;
import android.os.Message;

class SlideHandler extends Handler{

	final RKSlideView slideView;
	SlideHandler(RKSlideView slideView){
		this.slideView = slideView;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0){
			int pos = slideView.getCurrentItem()+1;
			// Wraps to the first page: with 3 pages and page 2 shown, pos 3 is not below 3, so it
			// becomes 0.
			if(slideView.getAdapter() == null || pos >= slideView.getAdapter().getCount()){
				pos = 0;
			}
			slideView.setCurrentItem(pos);
		}
	}
}
