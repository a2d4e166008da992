/*
 * Callback that fills a given TextView from one AskInfo item.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.widget.TextView;

import com.telrono.healthyhelper.module.freeask.model.AskInfo;

public interface ItemBinder {

	public void bindView(AskInfo item, TextView text);
}
