/*
 * Every instance exposes the same static memory cache of soft references and the same three-thread
 * download pool through its public fields. getLocalDrawable decodes ImageLoader's cached file for
 * a URL, or returns null when there is no such file.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// BasePage.loadImage用的图片缓存：各页共享的内存缓存和下载线程池，磁盘缓存与ImageLoader共用
public class ImageCache {
	private static final Map<String, SoftReference<Drawable>> CACHE = new HashMap<String, SoftReference<Drawable>>();
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	public Map<String, SoftReference<Drawable>> cache = CACHE;
	public ExecutorService executorService = EXECUTOR;

	public static Drawable getLocalDrawable(String url) {
		File file = ImageLoader.getFile(url);
		return file.exists() ? new BitmapDrawable(file.getPath()) : null;
	}
}
