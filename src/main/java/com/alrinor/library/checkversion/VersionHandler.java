/*
 * Handles RKCheckVersionService's result: what 0 carries the download URL and opens the update
 * dialog; anything else shows an up-to-date toast only when needTip is set.
 */
package com.alrinor.library.checkversion;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.widgets.ToastHelper;

class VersionHandler extends Handler {

	final RKCheckVersionService service;

	VersionHandler(RKCheckVersionService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			String appUrl = (String) msg.obj;
			service.showUpdateDialog(appUrl);
		} else {
			if (service.needTip) {
				ToastHelper.show("已经是最新版本");
			}
		}
	}
}
