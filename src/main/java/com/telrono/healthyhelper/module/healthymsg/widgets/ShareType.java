/*
 * The four share targets that the share popup can report.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

public enum ShareType {
	TYPE_SINA,TYPE_WECHAT_MOMENTS,TYPE_QZONE,TYPE_WECHAT_FRIEND
}
