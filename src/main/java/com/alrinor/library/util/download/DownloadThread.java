/*
 * Downloads the URL on a background thread into the shared download folder, resuming from the byte
 * count stored by DownloadLogDao through an HTTP Range request. It reports to the handler with
 * what 0 and the percent in arg1 on progress, 1 on completion and -1 on any failure. cancel() sets
 * a flag that ends the copy loop, after which the byte count is saved and no completion is sent.
 */
package com.alrinor.library.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.util.Logger;
import com.alrinor.library.util.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

  private String url;

  private Handler mHandler;

  private Context mContext;

  private boolean mStop;

  public DownloadThread(Context context, Handler handler, String url) {
    mContext = context;
    mHandler = handler;
    this.url = url;
    this.mStop = false;
  }
  private int calcPercent(int num, int num1) {
    return (int) (num * 100L / num1);
  }

  @Override
  public void run() {

    try {
      String fileName = url.substring(url.lastIndexOf("/") + 1);
      File saveFile = StorageUtils.getFile(mContext, fileName, DownloadTask.folderName, true);

      int downloadedSize = 0;

      DownloadLogDao dao = new DownloadLogDao(mContext);
      // An existing file resumes at the saved byte count; a new file starts at 0, recorded in the
      // log.
      if (saveFile.exists()) {
        downloadedSize = dao.getDownloadedSize(fileName);
        Logger.log("file exists");
      } else {
        try {
          saveFile.createNewFile();
        } catch (Exception e) {
          e.printStackTrace();
        }
        dao.saveDownloadedSize(0, fileName);
        Logger.log("file doesn't exists");
      }
      URL downloadUrl = new URL(url);
      HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
      conn.setConnectTimeout(50000);
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Accept",
                              "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd" +
                                  ".ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint," +
                                  " application/msword, */*");
      conn.setRequestProperty("Accept-Language", "zh-CN");
      conn.setRequestProperty("Referer", downloadUrl.toString());
      conn.setRequestProperty("Charset", "UTF-8");
      // Asks for the rest of the file from downloadedSize on; a fresh download sends bytes=0-.
      conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
      conn.setRequestProperty("User-Agent",
                              "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506" +
                                  ".30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
      conn.setRequestProperty("Connection", "Keep-Alive");
      Logger.log("downloadedSize" + downloadedSize);
      Logger.log("fileSize" + conn.getContentLength());
      int code = conn.getResponseCode();
      if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {

        int fileSize = conn.getContentLength();
        Logger.log("fileSize" + fileSize);

        if (fileSize <= 0)
          throw new RuntimeException("unknow file size");
        // 200 means the server sent the whole file, so writing restarts at offset 0.
        if (code == HttpURLConnection.HTTP_OK)
          downloadedSize = 0;
        // For 206, Content-Length covers only the rest: 400 bytes already saved plus a length of
        // 600 gives a stored file size of 1000.
        fileSize += downloadedSize;
        dao.saveFileSize(fileSize, fileName);

        InputStream is = conn.getInputStream();

        // rwd writes file content to storage synchronously on each write.
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rwd");

        raf.seek(downloadedSize);
        Logger.log("downloadedSize" + downloadedSize);
        byte[] buffer = new byte[1024];
        int len;

        int lastPercent = calcPercent(downloadedSize, fileSize);
        while (!mStop && (len = is.read(buffer)) != -1) {
          raf.write(buffer, 0, len);
          downloadedSize += len;
          int percent = calcPercent(downloadedSize, fileSize);
          // Messages go out only when the whole percent rises: with a 200,000-byte file each
          // 1024-byte chunk adds about 0.5, so roughly every second chunk sends one.
          if (percent - lastPercent >= 1) {
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = percent;
            mHandler.sendMessage(msg);
          } else {
            percent = lastPercent;
          }
          Logger.logValue(percent);
          lastPercent = percent;
        }

        raf.close();
        is.close();
        // The byte count is stored only here after the loop, whether it ended at end of stream or
        // on cancel.
        dao.saveDownloadedSize(downloadedSize, fileName);

        if (!mStop) {
          mHandler.sendEmptyMessage(1);
        }
      } else {
        Logger.log("responseCode" + code);
        throw new RuntimeException("connected fail");
      }
    } catch (Exception e) {
      mHandler.sendEmptyMessage(-1);
      e.printStackTrace();
    }
  }

  public void cancel() {
    this.mStop = true;
  }
}
