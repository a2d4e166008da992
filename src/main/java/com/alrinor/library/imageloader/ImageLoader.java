/*
 * Loads images from URLs into ImageViews through three layers. The first is a map of soft
 * references keyed by URL. The second is a storage cache directory whose files are named by the
 * MD5 of the URL plus its extension. The third is a network download on a cached thread pool.
 * displayImage tags the view with the URL and tries the layers in that order. A download runs as
 * ImageDownloadTask, and its result goes to an ImageViewHandler, which decodes the file, fills the
 * memory cache and skips views whose tag has changed. One instance is shared, built on the
 * application context.
 */
package com.alrinor.library.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.alrinor.library.base.NetApplication;
import com.alrinor.library.util.CacheFileUtil;
import com.alrinor.library.util.Logger;
import com.alrinor.library.util.Md5;
import com.alrinor.library.util.NetworkUtil;
import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.util.StringUtils;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private ExecutorService executor;
	private static ImageLoader instance;
	// 软引用缓存
	HashMap memoryCache;

	private boolean useExternalStorage = true;
	// 是否在非wifi下下载图片
	private boolean loadOn3g = true;

	private Context context;

	public static String cacheDirName = "imagesCache";

	private ImageLoader(Context context) {
		this.context = context;
		this.memoryCache = new HashMap();
		this.executor = Executors.newCachedThreadPool();

		// Read only here, so later preference changes never reach the shared instance.
		this.loadOn3g = ImageLoaderSettings.getInstance().isLoadOn3g();
	}

	// 计算压缩比例
	private int calculateSampleSize(int options_width, int options_height) {
		// Only images wider than 320 and taller than 640 shrink, by width / 320: 1080x1920 gives
		// 3, which BitmapFactory rounds down to 2. The 0 returned otherwise is treated as 1, full
		// size.
		if (options_width > 320 && options_height > 640) {
			return options_width / 320;
		} else {
			return 0;
		}
	}

	public static ImageLoader getInstance() {
		// Double-checked locking, so concurrent first calls build a single instance.
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(NetApplication.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * The placeholder shows until the handler delivers the downloaded image.
	 */
	@SuppressLint("HandlerLeak")
	private void loadImageAsync(String url, ImageView imageView,
			int placeholderResId) {
		imageView.setImageResource(placeholderResId);

		// Created on the calling thread, which must have a looper (normally the UI thread); the
		// result is delivered there.
		Handler handler = new ImageViewHandler(this, imageView, url,
				placeholderResId);
		executor.submit(new ImageDownloadTask(this, url, handler));
	}

	final String downloadImage(String url) {
		try {
			Logger.log("从网络下载：" + url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// 100000 ms, that is 100 seconds, to establish the connection.
			conn.setConnectTimeout(100000);
			conn.setRequestMethod("GET");

			int responseCode = conn.getResponseCode();// 判断是否返回成功的请求码
			// Both 200 and 206 are accepted; any other code is logged and null is returned.
			if (responseCode == HttpStatus.SC_OK
					|| responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
				String fileName = Md5.md5(url);// 使用MD5生成图片文件名

				File dirFile = StorageUtils.getStorageDir(context,
					    cacheDirName,
					    useExternalStorage);

				// Writes to a temporary file and renames it at the end, so the final name that
				// displayImage reads appears only once the whole body has been written.
				File tempFile = File.createTempFile(fileName, ".tmp", dirFile);
				InputStream inputStream = conn.getInputStream();
				// 写文件
				FileOutputStream fileOutputStream = new FileOutputStream(
						tempFile, false);
				byte[] buffer = new byte[2048];
				int readLen = 0;
				while ((readLen = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, readLen);
				}

				fileOutputStream.flush();
				inputStream.close();
				fileOutputStream.close();
				conn.disconnect();

				// Same naming rule as displayImage and removeCache: the MD5 of the URL plus its
				// extension.
				String fileExt = getFileExtension(url);
				File imageFile = new File(dirFile, fileName + fileExt);
				tempFile.renameTo(imageFile);
				Logger.log(imageFile.getPath());
				return imageFile.getPath();
			} else {
				Logger.log("responseCode" + responseCode);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory returns null like any other failure, after requesting a
			// collection.
			System.gc();
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	private String getFileExtension(String uri) {
		int slash = uri.lastIndexOf('/');
		int dot = uri.lastIndexOf('.');
		return dot > slash ? uri.substring(dot) : "";
	}

	public Drawable decodeDrawable(String path) {
		try {
			if (path != null) {
				File file = new File(path);
				if (file.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the dimensions, so the sample size is chosen
					// before any pixels are allocated.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int sampleSize = calculateSampleSize(options.outWidth,
							options.outHeight);
					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;
					Bitmap newMap = null;
					newMap = BitmapFactory.decodeFile(path, options);
					if (newMap != null) {
						return new BitmapDrawable(context.getResources(),
								newMap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means no usable image: a null path, a missing file, undecodable data or an
		// exception.
		return null;
	}

	public void displayImage(String url, ImageView imageView,
			int placeholderResId) {
		// Such calls return without touching the view, not even to set the placeholder.
		if (StringUtils.isEmpty(url) || imageView == null
				|| !url.contains("http")) {
			return;
		}
		// The tag records which URL the view currently wants; ImageViewHandler drops results for
		// any other URL.
		imageView.setTag(url);
		// Values are SoftReferences to Drawables that the collector may clear, so a present key
		// does not guarantee an image; a cleared one falls through to the disk lookup.
		if (this.memoryCache.containsKey(url)) {
			SoftReference cache = (SoftReference) this.memoryCache.get(url);
			Drawable drawable = (Drawable) cache.get();
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
				return;
			}
		}
	
		File dirFile = StorageUtils.getStorageDir(context,
			    cacheDirName,
			    useExternalStorage);
		String fileName = Md5.md5(url) + getFileExtension(url);
		Drawable drawable = decodeDrawable(dirFile + "/" + fileName);
		if (drawable != null) {
			if (!this.memoryCache.containsKey(url)) {
				this.memoryCache.put(url, new SoftReference(drawable));
			}
			imageView.setImageDrawable(drawable);
		} else {
			// On Wi-Fi, images always download; on other networks only when loadOn3g is set,
			// otherwise the placeholder stays.
			if (loadOn3g || NetworkUtil.isWifi(context)) {
				loadImageAsync(url, imageView, placeholderResId);
			} else {
				imageView.setImageResource(placeholderResId);
			}
		}
	}

	/**
	 * 删除内存和缓存中的图片
	 * 
	 * @param url
	 *            图片地址
	 */
	public void removeCache(String url) {
		if (this.memoryCache.containsKey(url)) {
			this.memoryCache.remove(url);
		}
		// Same naming rule as downloadImage, so the matching disk file is the one deleted.
		String fileName = Md5.md5(url);// 使用MD5生成图片文件名
		String fileExt = getFileExtension(url);
		CacheFileUtil.deleteFile(context, fileName + fileExt, cacheDirName,
				useExternalStorage);
	}

}
