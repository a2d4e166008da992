/*
 * Reads a whole stream, or an asset opened through the AssetManager, into a String decoded with
 * the platform default charset, copying 4 KB at a time.
 */
package com.alrinor.library.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
  public static String readStream(InputStream is) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] bytes = new byte[4096];
    int len = -1;
    while ((len = is.read(bytes)) != -1) {
      bos.write(bytes, 0, len);
    }
    return bos.toString();
  }

  public static String readAsset(String assetFile, Context context) throws IOException {
    AssetManager am = context.getAssets();
    return readStream(am.open(assetFile));
  }
}
