/*
 * Callback told which share target the user picked.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

public interface ShareListener {
	
	void onShareSelected(ShareType type);
}
