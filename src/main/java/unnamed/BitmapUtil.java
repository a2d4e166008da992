/*
 * Static helpers that decode an image file, read its EXIF rotation, turn the bitmap to match and
 * shrink it to JPEG bytes under a size limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;

// 图片处理：读取、按EXIF旋转、压缩成JPEG
public class BitmapUtil {

	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	// 每次降低step的质量，直到不超过maxKb
	public static byte[] compress(Bitmap bitmap, int step, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by step while the output is above maxKb and quality is still above step.
		// With step 10 it tries 100, 90 and so on down to 10, then stops, so the result can still
		// be larger than maxKb.
		while (out.size() > maxKb * 1024 && quality > step) {
			quality -= step;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	public static int readDegree(String path) {
		try {
			// Flipped, normal or missing orientations fall through to 0, and so does any exception
			// such as an unreadable file.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (degree == 0) {
			// With degree 0 the same bitmap is returned and no copy is made.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The final true turns on filtering. A 90 or 270 degree turn swaps the width and height of
		// the result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
