/*
 * Finishes one image download: it stores the drawable in the shared cache under its URL, then
 * hands it to the page callback for its image view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

// 图片下载完成：存入缓存并交给页面显示
public class ImageResultCallback {
	private ImageCache imageCache;
	private ImageLoadCallback callback;
	private String url;
	private ImageView imageView;

	public ImageResultCallback(ImageCache imageCache, ImageLoadCallback callback, String url, ImageView imageView) {
		this.imageCache = imageCache;
		this.callback = callback;
		this.url = url;
		this.imageView = imageView;
	}

	public void onLoaded(Drawable drawable) {
		// The soft reference lets the collector drop the image under memory pressure, so a later
		// lookup can find the entry empty.
		imageCache.cache.put(url, new SoftReference<Drawable>(drawable));
		callback.onImageLoaded(drawable, imageView);
	}
}
