/*
 * Receiver that unpacks position, progress and status extras from a broadcast and passes them to a
 * single listener. It does nothing while no listener is set.
 */
package com.telrono.jiuzhenzhinan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把健康工具的下载进度(位置, 进度, 状态)转给工具页面
 */
public class HealthToolBroadcast extends BroadcastReceiver {
	public static final String ACTION = "com.telrono.jiuzhenzhinan.broadcast.HealthToolBroadcast.ACTION";
	private Listener listener;

	public interface Listener {
		void onDownloadUpdate(int position, int progress, int status);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			// Missing extras default to -1 for position and 0 for progress and status, so a
			// listener can tell a missing position from page 0.
			listener.onDownloadUpdate(intent.getIntExtra("position", -1), intent.getIntExtra("progress", 0),
					intent.getIntExtra("status", 0));
		}
	}
}
