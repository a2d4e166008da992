/*
 * Downloads a URL over HttpURLConnection into a local file, in two variants that fail differently.
 * downloadWithProgress streams into a caller-given file, reports progress in 10-point steps to an
 * optional ProgressListener, and rethrows any failure unchecked through sneakyThrow.
 * downloadToFile writes into a .tmp file named from the URL, renames it to the URL's file name
 * once fully read, and returns the final path, or null on any failure.
 */
package com.alrinor.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

  public static long downloadWithProgress(String url, File file, ProgressListener progressListener) {
    HttpURLConnection conn = null;
    FileOutputStream output = null;
    InputStream input = null;
    long total = 0;
    try {
      URL urlEntry = new URL(url);
      conn = (HttpURLConnection) urlEntry.openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(20000);
      conn.setRequestProperty("User-Agent", "PacificHttpClient");
      int fileLen = conn.getContentLength();
      // Only 404 becomes a failure here; other error codes fail when getInputStream throws for
      // them.
      if (conn.getResponseCode() == 404) {
        throw new Exception("fail!");
      }
      input = conn.getInputStream();
      output = new FileOutputStream(file, false);
      byte data[] = new byte[1024];
      int count;
      int percent = 0;
      while ((count = input.read(data)) != -1) {
        output.write(data, 0, count);
        total += count;
        // report in steps of 10 percent
        if (percent == 0 || (int) (total * 100 / fileLen) - 10 >= percent) {
          // percent grows by at most 10 per chunk. With fileLen 1000, the first chunk reports 10
          // whatever its size; at total 200, 20 - 10 >= 10 reports 20; at total 250 nothing is
          // reported.
          percent += 10;
          if(progressListener != null)
            progressListener.onProgress(percent);
        }
      }
      try {
        if (conn != null) {
          conn.disconnect();
        }
        if (output != null) {
          output.close();
        }
        if (input != null) {
          input.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return total;
    } catch (Throwable localThrowable) {
      // sneakyThrow never returns; writing throw lets the compiler treat this branch as ending the
      // method.
      throw sneakyThrow(localThrowable);
    }
  }

  public static String downloadToFile(String url, File path, Context context) {

    String result = null;

    try {
      Logger.log("从网络下载：" + url);
      URL imgUrl = new URL(url);
      HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
      conn.setConnectTimeout(100000);
      conn.setRequestMethod("GET");

      int code = conn.getResponseCode();
      if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {

        // Takes the text between the last slash and the last dot: .../b/photo.png gives photo,
        // then photo.tmp and later photo.png. A last segment without a dot makes substring throw,
        // and the catch returns null.
        String filePathTmp = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

        File tmpFile = new File(path + "/" + filePathTmp + ".tmp");
        if (!tmpFile.exists()) {
          tmpFile.createNewFile();
        }

        int fileLen = conn.getContentLength();
        // An unknown length (-1) returns null before the body is read, leaving the empty .tmp file
        // in place.
        if (fileLen == -1) {
          return null;
        }
        Logger.logValue(fileLen);

        InputStream inputStream = conn.getInputStream();

        FileOutputStream fileOutputStream = new FileOutputStream(tmpFile, false);
        byte[] buffer = new byte[1024];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
          fileOutputStream.write(buffer, 0, len);
        }

        fileOutputStream.flush();
        inputStream.close();
        fileOutputStream.close();
        conn.disconnect();

        String fileExt = url.substring(url.lastIndexOf("."));
        String fileNameNew = filePathTmp + fileExt;

        File file = new File(path, fileNameNew);
        // The final name appears only after the whole body was written, so an interrupted download
        // stays under the .tmp name.
        tmpFile.renameTo(file);
        result = file.getPath();
        Logger.log(result);
      } else {
        Logger.log("responseCode" + code);
      }

    } catch (OutOfMemoryError err) {
      System.gc();
      err.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  // Rethrows any throwable without having to declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
