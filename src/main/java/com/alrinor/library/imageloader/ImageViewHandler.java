/*
 * Applies one finished download to its ImageView on the thread that created this handler; message
 * 0 carries the file path, which is decoded on that thread too.
 */
package com.alrinor.library.imageloader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class ImageViewHandler extends Handler {

	ImageViewHandler(ImageLoader imageLoader, ImageView imageView, String url,
			int placeHolderId) {
		this.loader = imageLoader;
		this.imageView = imageView;
		this.url = url;
		this.placeholderResId = placeHolderId;
	}

	final ImageLoader loader;
	private final ImageView imageView;
	private final String url;
	private final int placeholderResId;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String filePath = (String) msg.obj;
			Drawable drawable = loader.decodeDrawable(filePath);
			// If the view was reused for another URL, the result is discarded and the newer
			// request is left to fill it; on a still-matching view, a failed decode restores the
			// placeholder.
			if (imageView.getTag() != null && imageView.getTag().equals(url)) {
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
					// put overwrites any earlier entry for the URL, including one whose soft
					// reference was cleared.
					loader.memoryCache.put(url, new SoftReference(drawable));
				} else {
					imageView.setImageResource(placeholderResId);
				}
			}
		}
	}
}
