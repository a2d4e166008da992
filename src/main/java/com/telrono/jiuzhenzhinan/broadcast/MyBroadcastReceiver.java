/*
 * Receiver that reports the package name carried in a broadcast's data URI to a single listener.
 */
package com.telrono.jiuzhenzhinan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装完成时通知包名
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	private OnPackageInstalledListener listener;

	public interface OnPackageInstalledListener {
		void onPackageInstalled(String packageName);
	}

	public void setOnPackageInstalledListener(OnPackageInstalledListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null && intent.getData() != null) {
			// For a URI such as package:com.example.app, the scheme-specific part is the bare
			// package name. Broadcasts without data are ignored.
			listener.onPackageInstalled(intent.getData().getSchemeSpecificPart());
		}
	}
}
