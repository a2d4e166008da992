/*
 * Callback that NotificationAdapter calls when a row's reply button is clicked, passing that row's
 * HealthRecord and its PointToastTextView.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import com.telrono.healthyhelper.module.usercenter.model.HealthRecord;
import com.telrono.healthyhelper.module.usercenter.widgets.PointToastTextView;

public interface ItemActionListener {

	public void onItemAction(HealthRecord event, PointToastTextView view);
}
