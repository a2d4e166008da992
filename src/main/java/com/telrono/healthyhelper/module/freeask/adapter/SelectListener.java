package com.telrono.healthyhelper.module.freeask.adapter;

import com.telrono.healthyhelper.module.freeask.model.AnswerItem;

/**
 * AnswerAdapter calls this when a row's retry button is clicked, passing that row's AnswerItem.
 */
public interface SelectListener {
	/**
	 * 当手动选中某一项时
	 */
	void onItemSelected(AnswerItem item);
}
