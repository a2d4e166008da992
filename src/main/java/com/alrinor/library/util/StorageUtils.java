/*
 * Resolves files and directories in the app's external storage area and reports whether external
 * storage is mounted. getFile goes through getStorageDir to getAppDir, which picks the external
 * files or external cache directory and creates an optional subfolder.
 */
package com.alrinor.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

  public static File getExternalFilesDir(Context context) {
    return context.getExternalFilesDir(null);
  }

  public static File getFile(Context context, String fileName, String path, boolean isAppDir) {
    File storageDir = getStorageDir(context, path, isAppDir);
    return new File(storageDir + File.separator + fileName);
  }

  public static Boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public static File getAppDir(Context context, String path, boolean external) {
    File dir;
    if (external) {
      dir = getExternalFilesDir(context);
    } else {
      dir = getExternalCacheDir(context);
    }

    // A null or empty path returns the base directory itself; otherwise mkdirs creates any missing
    // levels.
    if (path != null && !"".equals(path)) {
      dir = new File(dir + File.separator + path);
      dir.mkdirs();
    }
    return dir;
  }

  public static File getExternalCacheDir(Context context) {
    return context.getExternalCacheDir();
  }

  public static File getStorageDir(Context context, String path, boolean external) {
    return getAppDir(context, path, external);
  }
}
