/*
 * Deletes or writes files whose paths come from StorageUtils.getFile, in internal or external
 * storage as the caller chooses.
 */
package com.alrinor.library.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// 缓存目录里的文件：删除，保存图片
public class CacheFileUtil {

    public static void deleteFile(Context context, String fileName, String dirName, boolean external) {
        // The result of File.delete is dropped, so a missing file is not reported.
        StorageUtils.getFile(context, fileName, dirName, external).delete();
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String fileName, String dirName, boolean external) {
        File file = StorageUtils.getFile(context, fileName, dirName, external);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes a JPEG at quality 100, which has no alpha channel. An IOException is printed
            // rather than thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
