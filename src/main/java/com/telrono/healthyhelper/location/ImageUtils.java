/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes with
 * a power-of-two sample size chosen from that size.
 */
package com.telrono.healthyhelper.location;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtils {

	// 按目标边长缩小采样解码图片
	public static Bitmap decodeSampledBitmap(String path, int reqSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while halving again still leaves both sides at least reqSize. A
		// 4000x3000 image with reqSize 500 stops at 4, because 3000/8 is 375, and decodes to about
		// 1000x750.
		while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
