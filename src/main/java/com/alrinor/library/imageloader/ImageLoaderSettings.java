/*
 * Reads image-loading preferences from the private "lib_imageloader" store; each getInstance call
 * builds a new reader on the application context, and loading on non-Wi-Fi networks defaults to
 * true when unset.
 */
package com.alrinor.library.imageloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinor.library.base.NetApplication;

public class ImageLoaderSettings {

	private SharedPreferences prefs;

	private ImageLoaderSettings(Context cxt) {
		prefs = cxt.getSharedPreferences("lib_imageloader",
				Context.MODE_PRIVATE);
	}

	public static ImageLoaderSettings getInstance() {
		return new ImageLoaderSettings(NetApplication.getInstance());
	}

	/**
	 * 是否在非wifi下加载图片
	 */
	public boolean isLoadOn3g() {
		return prefs.getBoolean("isloadimg3g", true);
	}
}
