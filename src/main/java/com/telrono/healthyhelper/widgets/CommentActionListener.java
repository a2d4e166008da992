/*
 * Receives the popup together with its request map, so the handler can close or reset the popup
 * after sending.
 */
package com.telrono.healthyhelper.widgets;

import java.util.HashMap;

public interface CommentActionListener {
	/**
	 * 提交评论，params为已组好的请求参数
	 */
	void onSubmit(CommentPopup popup, HashMap params);
}
