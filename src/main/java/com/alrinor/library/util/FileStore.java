/*
 * Reads and writes text files in the app's private internal files directory through a Context, and
 * checks their existence and age. The lazily created shared instance uses the application object
 * as that Context; getContent wraps a file name in a FileContent so it can be read through the
 * Loader interface.
 */
package com.alrinor.library.util;

import android.content.Context;

import com.alrinor.library.base.NetApplication;
import com.alrinor.library.net.Loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStore {
  private static FileStore instance;

  public static FileStore getInstance() {
    if (instance == null) {
      NetApplication app = NetApplication.getInstance();
      instance = new FileStore(app);
    }
    return instance;
  }

  private Context context;

  public FileStore(Context ctx) {
    this.context = ctx;
  }

  public void writeFile(String fileName, String text) {
    FileOutputStream outputStream;
    try {
      // MODE_PRIVATE replaces existing content; the text is encoded with the platform default
      // charset, matching toString in readFile.
      outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      outputStream.write(text.getBytes());
      outputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean fileExists(String name) {

    String path = context.getFilesDir().getPath();
    File file = new File(path + "/" + name);
    return file.exists();
  }

  public boolean isExpired(String fileName, float timeoutDays) {
    File file = getFile(fileName);
    long now = System.currentTimeMillis();
    long last = file.lastModified();
    // Age in days: a file modified 36 hours ago gives 1.5, so with timeoutDays 1 it counts as
    // expired. A missing file has lastModified 0 and so is always expired.
    float fileMinutes = (now - last) / (1000f * 60 * 60 * 24);
    float exp = fileMinutes - timeoutDays;
    return (exp >= 0);
  }

  public Loader getContent(String fileName) {
    return new FileContent(this, fileName);
  }

  public String readFile(String fileName) throws IOException {

    FileInputStream inputStream;

    inputStream = context.openFileInput(fileName);
    ByteArrayOutputStream byteOutSt = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int inLen;
    while ((inLen = inputStream.read(buffer)) != -1) {
      byteOutSt.write(buffer, 0, inLen);
    }
    byteOutSt.close();
    inputStream.close();


    return byteOutSt.toString();
  }

  public File getFile(String fileName) {
    String path = context.getFilesDir().getPath();
    File file = new File(path + "/" + fileName);
    return file;
  }

}
