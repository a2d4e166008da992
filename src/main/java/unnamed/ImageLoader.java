/*
 * Loads images by URL into ImageViews through two caches: a synchronized map of soft references in
 * memory, then a file in the app cache directory named by the URL's MD5, and only then the
 * network. display answers at once from memory, otherwise fetch runs on a three-thread pool and
 * the bitmap is posted back to the main thread. The view's tag holds the URL last asked for, so a
 * late result for an older URL is dropped. preload fills only the disk, evict clears both caches,
 * and saveImage replaces the disk copy with given bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alrinor.library.util.Md5;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 网络图片：内存软引用+磁盘缓存，异步下载后显示；round为圆角半径(dp)
public class ImageLoader {
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared reference is
	 * treated as a miss.
	 */
	private static Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The same URL always gives the same file name, so the disk cache needs no index.
	 */
	static File getFile(String url) {
		return new File(XApplication.getInstance().getCacheDir(), Md5.md5(url));
	}

	// 读磁盘缓存，没有则下载到磁盘
	static Bitmap fetch(String url) {
		File file = getFile(url);
		File tmp = null;
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				InputStream in = conn.getInputStream();
				// The body is written to a temp file in the same directory and renamed, so the
				// final name appears only once the download is complete.
				tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				// If the rename fails the temp copy is removed; decodeFile below then reads
				// whatever file exists, or yields null.
				if (!tmp.renameTo(file)) {
					tmp.delete();
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// An undecodable file is deleted so a later call downloads it again instead of failing
			// on it each time.
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			// On any exception both the temp file and the cache file are removed and null is
			// returned.
			if (tmp != null) {
				tmp.delete();
			}
			file.delete();
			return null;
		}
	}

	public static void display(final String url, final ImageView view, final int round) {
		// Only URLs beginning with http are loaded; null or other addresses leave the view
		// unchanged.
		if (url == null || !url.startsWith("http") || view == null) {
			return;
		}
		// Set before any async work, so the posted callback can check the view still wants this
		// URL.
		view.setTag(url);
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			view.setImageBitmap(rounded(ref.get(), round, view));
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// On failure the view keeps what it showed and nothing is retried.
				if (bitmap == null) {
					return;
				}
				cache.put(url, new SoftReference<Bitmap>(bitmap));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view rebound to another URL meanwhile ignores this result.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(rounded(bitmap, round, view));
						}
					}
				});
			}
		});
	}

	private static Bitmap rounded(Bitmap bitmap, int round, ImageView view) {
		// A zero or negative radius returns the bitmap itself; otherwise a new rounded copy is
		// made on every display, memory hits included.
		if (round <= 0) {
			return bitmap;
		}
		// round is in dp: with density 2.0, round 8 gives a 16-pixel corner radius.
		float radius = round * view.getResources().getDisplayMetrics().density;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}

	/**
	 * Fills the disk cache only; the memory map is not touched, so a later display still decodes
	 * from disk.
	 */
	public static void preload(final String url) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				fetch(url);
			}
		});
	}

	public static void evict(String url) {
		cache.remove(url);
		getFile(url).delete();
	}

	/**
	 * Evicting first drops the old image from memory; a write failure is only printed.
	 */
	public static void saveImage(String url, byte[] data) {
		evict(url);
		try {
			FileOutputStream out = new FileOutputStream(getFile(url));
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
