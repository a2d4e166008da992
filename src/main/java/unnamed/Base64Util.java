/*
 * Base64-encodes bytes as a single line with no line breaks and returns the result as ASCII text.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

// 上传图片、语音用的Base64文本
public class Base64Util {
	public static String encode(byte[] data) throws UnsupportedEncodingException {
		return new String(Base64.encode(data, Base64.NO_WRAP), "US-ASCII");
	}
}
