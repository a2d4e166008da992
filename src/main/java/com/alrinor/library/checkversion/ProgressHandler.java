/*
 * Maps ApkDownloadTask's codes onto its notification methods on this handler's thread: 12 updates
 * progress from arg1, 10 shows completion and opens the installer, 11 shows failure.
 */
package com.alrinor.library.checkversion;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final ApkDownloadTask task;

	ProgressHandler(ApkDownloadTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 12:
			task.updateProgress(msg.arg1);
			break;
		case 10:
			task.showDownloadComplete();
			break;
		case 11:
			task.showDownloadFailed();
			break;
		}
	}
}
