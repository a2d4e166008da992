/*
 * Deferred task that starts the push web page with the intent built by the push receiver. It uses
 * the receiver's context when the posting handler runs it.
 */
package com.telrono.healthyhelper.app.push;

import android.content.Context;
import android.content.Intent;

class OpenWebRunnable implements Runnable {

	private final Context context;
	private final Intent intent;

	 OpenWebRunnable(BaiduFrontiaPushReceiver baiduFrontiaPushReceiver,
                     Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}
}
