/*
 * Relays downloader progress to the task's progressHandler as message 12 with the value in arg1,
 * so the notification update runs off the download thread.
 */
package com.alrinor.library.checkversion;

import android.os.Message;

import com.alrinor.library.util.ProgressListener;

class DownloadProgressListener implements ProgressListener {

	final ApkDownloadTask task;

	DownloadProgressListener(ApkDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(int p) {
		Message msg = task.progressHandler.obtainMessage();
		msg.what = 12;
		msg.arg1 = p;
		task.progressHandler.sendMessage(msg);
	}
}
