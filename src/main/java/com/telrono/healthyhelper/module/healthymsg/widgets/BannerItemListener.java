/*
 * Callback receiving the tapped banner page's index and its health message.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;

public interface BannerItemListener {
	
	void onBannerItemClick(int index,HealthMessage message);
}
