/*
 * Button callback for the update dialog; passes its stored download URL to the service's
 * startDownload, which starts RKDownloadApksService.
 */
package com.alrinor.library.checkversion;

import android.view.View;

import com.alrinor.library.widgets.ButtonClickListener;

class UpdateClickListener implements ButtonClickListener {
	final RKCheckVersionService service;
	private final String appUrl;

	UpdateClickListener(RKCheckVersionService service, String appUrl) {
		this.service = service;
		this.appUrl = appUrl;
	}

	@Override
	public void onClick(View view) {
		service.startDownload(this.appUrl);
	}
}
