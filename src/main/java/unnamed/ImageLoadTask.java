/*
 * Downloads one image through ImageLoader.fetch and passes it to the callback as a drawable; when
 * the download fails, nothing is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// 后台下载一张图片，交给ImageResultCallback
public class ImageLoadTask implements Runnable {
	private String url;
	private ImageResultCallback callback;

	public ImageLoadTask(ImageCache imageCache, String url, ImageResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageLoader.fetch(url);
		if (bitmap != null) {
			callback.onLoaded(new BitmapDrawable(bitmap));
		}
	}
}
