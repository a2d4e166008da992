/*
 * Sets a loaded drawable on an image view by posting the work to the page's UI thread, so download
 * threads can call it directly.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telrono.jiuzhenzhinan.BasePage;

// 在页面的主线程里把图片设到ImageView上
public class ImageLoadCallback {
	private BasePage page;

	public ImageLoadCallback(BasePage page) {
		this.page = page;
	}

	public void onImageLoaded(final Drawable drawable, final ImageView imageView) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageView.setImageDrawable(drawable);
			}
		});
	}
}
