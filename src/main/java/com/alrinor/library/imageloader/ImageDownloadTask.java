/*
 * Runs on ImageLoader's thread pool, downloads one URL into the disk cache and posts the file path
 * as message 0 to that view's handler; the path is null on failure.
 */
package com.alrinor.library.imageloader;

import android.os.Handler;
import android.os.Message;

class ImageDownloadTask implements Runnable {

	final ImageLoader loader;
	private final String url;
	private final Handler handler;

	ImageDownloadTask(ImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}
	@Override
	public void run() {
		String filePath = loader.downloadImage(url);
		Message msg = handler.obtainMessage(0, filePath);
		handler.sendMessage(msg);
	}

}
