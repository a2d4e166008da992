/*
 * Callback that SlideMessageAdapter.removeItem calls with the message it has just removed.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;

public interface DeleteListener {

	public void onDelete(HealthMessage message);
}
