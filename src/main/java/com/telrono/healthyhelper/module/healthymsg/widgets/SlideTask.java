/*
 * Timer task that asks the slide view's handler to advance one page.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import java.util.TimerTask;

class SlideTask extends TimerTask{
	final RKSlideView slideView;
	
	SlideTask(RKSlideView view){
		slideView = view;
	}
	@Override
	public void run() {
		slideView.handler.sendEmptyMessage(0);
	}
}
