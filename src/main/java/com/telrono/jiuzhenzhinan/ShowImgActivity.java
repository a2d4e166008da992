/*
 * Shows one full-size picture whose address arrives in the "bigimgurl" intent extra. onCreate
 * builds the view and loading dialog, then loadImage checks the address and starts an
 * ImageLoadThread. The thread reads the picture from a cache file named after the address's last
 * path segment, or downloads and caches it, and corrects its rotation. It then posts the Bitmap,
 * or null on any failure, as Message.obj to imageHandler, which is built with this activity. The
 * static accessors expose the private view, dialog and content sizes outside the class.
 */
package com.telrono.jiuzhenzhinan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.FileUtil;
import unnamed.BitmapUtil;
import unnamed.ImageLoadHandler;
import unnamed.LoadingDialog;

public class ShowImgActivity extends BaseActivity {
	private ImageView imageView;
	private String imageUrl = "";
	private LoadingDialog progressDialog;
	private ImageLoadThread loadThread;
	/**
	 * Receives one Message per load; obj is the finished Bitmap, or null when the download,
	 * decoding or caching failed.
	 */
	private Handler imageHandler = new ImageLoadHandler(this);
	private int screenWidth;
	private int screenHeight;

	/**
	 * Static accessors give code outside this class read access to private state.
	 */
	public static ImageView getImageView(ShowImgActivity activity) {
		return activity.imageView;
	}

	public static LoadingDialog getProgressDialog(ShowImgActivity activity) {
		return activity.progressDialog;
	}

	public static int getScreenWidth(ShowImgActivity activity) {
		return activity.screenWidth;
	}

	public static int getScreenHeight(ShowImgActivity activity) {
		return activity.screenHeight;
	}

	class ImageLoadThread extends Thread { // 图片加载线程类

		private File cacheDir = null;
		private String imageUrl;
		private String fileName;

		public ImageLoadThread(String imageUrl, String fileName) {
			this.imageUrl = imageUrl;
			this.fileName = fileName;
			// Without an SD card cacheDir stays null, and run then downloads on every load and
			// skips both caching and rotation.
			if (FileUtil.hasSdCard()) {
				cacheDir = FileUtil.getDirectory(XApplication.getInstance(),
						"big_image");
			}
		}

		@Override
		public void run() { // 有缓存目录时先查本地缓存
			super.run();
			if (cacheDir != null) {
				// Two addresses ending in the same file name map to the same cache file, so the
				// second load reuses the first picture.
				File file = new File(cacheDir + "/" + fileName);
				if (file.exists() && file.length() > 0) { // 如果有，那么尝试读取并发送到主线程
					int degree = BitmapUtil.readDegree(file.getPath());
					Bitmap originalBitmap = BitmapUtil.decodeFile(file);
					Bitmap bitmap = BitmapUtil
							.rotate(originalBitmap, degree);
					// rotate can hand back the same Bitmap; the original is recycled only when a
					// new one was made, so the Bitmap being posted is never recycled.
					if (originalBitmap.hashCode() != bitmap.hashCode()) {
						if (!originalBitmap.isRecycled()) {
							originalBitmap.recycle();
						}
					}
					Message msg = new Message();
					msg.obj = bitmap;
					imageHandler.sendMessage(msg);
				} else {
					try {
						byte[] bitmapByte = downloadBytes(imageUrl); // 根据指定的url下载
						if (bitmapByte == null) {
							Message msg = new Message();
							msg.obj = null;
							imageHandler.sendMessage(msg);
							return;
						}
						Bitmap originalBitmap = BitmapFactory.decodeByteArray(
								bitmapByte, 0, bitmapByte.length);
						// The downloaded image is re-encoded as JPEG at quality 100 before the
						// rotation degree is read back from that cached file.
						FileOutputStream fos = new FileOutputStream(file);
						originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();

						int degree = BitmapUtil.readDegree(file.getPath());
						Bitmap bitmap = BitmapUtil
								.rotate(originalBitmap, degree);
						if (originalBitmap.hashCode() != bitmap.hashCode()) {
							if (!originalBitmap.isRecycled()) {
								originalBitmap.recycle();
							}
						}
						Message msg = new Message();
						msg.obj = bitmap;
						imageHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = null;
						imageHandler.sendMessage(msg);
						System.out.println("e=" + e.toString());
					}
				}
			} else {

				try { // 没有缓存目录，那么直接加载指定url
					byte[] bitmapByte = downloadBytes(imageUrl); // 根据指定的url下载
					if (bitmapByte == null) {
						Message msg = new Message();
						msg.obj = null;
						imageHandler.sendMessage(msg);
						return;
					}
					// Nothing is cached on this path and no rotation is applied.
					Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
							bitmapByte.length);
					Message msg = new Message();
					msg.obj = bitmap;
					imageHandler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = null;
					imageHandler.sendMessage(msg);
					e.printStackTrace();
					System.out.println("e=" + e.toString());
				}
			}
		}

		/**
		 * @Title: downloadBytes
		 * @Description: 从指定的url获取一个字节数组
		 * @param url
		 * @return byte[]
		 */
		public byte[] downloadBytes(String url) {
			byte[] result = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				// Only a 200 response yields bytes; any other status leaves result null, which run
				// reports as a null Message.
				if (conn.getResponseCode() == 200) {
					InputStream inStream = conn.getInputStream();
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					outStream.flush();
					result = outStream.toByteArray();
					inStream.close();
					outStream.close();
				}
				conn.disconnect();
			} catch (OutOfMemoryError e) {
				System.gc(); // 强制释放缓存
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_showimg);
		imageView = (ImageView) findViewById(R.id.showImg);
		imageUrl = getIntent().getStringExtra("bigimgurl");
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage("正在加载");
		progressDialog.setIconResource(R.drawable.progress_1);
		screenWidth = getContentWidth();
		screenHeight = getContentHeight();
		loadImage();
	}

	private void loadImage() {
		if (imageUrl != null) {
			String[] str = imageUrl.split("/");
			if (str.length > 1) {
				if (str[0].toLowerCase().equals("http:")) {
					String fileName = str[str.length - 1];
					progressDialog.show();
					loadThread = new ImageLoadThread(imageUrl, fileName);
					loadThread.start();
				} else {
					// On failure the view is shrunk to 200 by 200 and the dialog is never shown;
					// this cast needs the view's parent to be a FrameLayout.
					Toast.makeText(this, "图片加载失败", 3000).show();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView
							.getLayoutParams();
					params.height = 200;
					params.width = 200;
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			} else {
				Toast.makeText(this, "图片加载失败", 3000).show();
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView
						.getLayoutParams();
				params.height = 200;
				params.width = 200;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		}
	}

}
