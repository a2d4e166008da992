/*
 * Manages one download of a URL into a folder under the app's external files directory, showing
 * its progress in a notification and forwarding events to an optional DownloadListener. Each
 * start() runs a new DownloadThread, which resumes from the byte count saved by DownloadLogDao;
 * the thread posts messages to a Handler whose MessageHandler callback updates progress, the
 * notification and the listener. On completion the notification offers, and the task launches,
 * installation of the file as an APK. setTaskId belongs before start(), as the id keys the
 * notification.
 */
package com.alrinor.library.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.alrinor.library.R;
import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.widgets.ToastHelper;

import java.io.File;

public class DownloadTask {
  /**
   * Shared with DownloadThread; both derive the same target file from this folder and the URL's
   * last path segment.
   */
  public static String folderName="libdownloadapps";
  int taskId;
  private boolean sdCardAvailable = true;

  /**
   * Handler(Callback) binds to the Looper of the constructing thread, so a task must be created on
   * a thread with a Looper, typically the main thread; messages are then handled there.
   */
  private Handler handler = new Handler(new MessageHandler(this));

  private Context context;
  private NotificationManager notificationManager;
  private Notification notification;
  private String fileName;
  private File file;
  private boolean running = false;
  private DownloadLogDao dao;
  String url;
  DownloadListener listener;
  int progress;
  String tag;
  private DownloadThread thread;

  private int calcPercent(int done, int total) {
    if (total == 0)
      return 0;
    // Multiplying by 100L avoids int overflow: 30,000,000 of 60,000,000 bytes gives 50, while
    // 30,000,000 * 100 would exceed the int range.
    return (int) (done * 100L / total);
  }

  private void installApk(Context context, File file) {
    if (file.exists()) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.parse("file://" + file.toString()),
                            "application/vnd.android.package-archive");
      context.startActivity(intent);
    }
  }

  /**
   * Called from MessageHandler; relies on showStartNotification having created the notification
   * and its content view.
   */
  final void updateNotificationProgress(int percent) {
    notification.contentView.setProgressBar(R.id.progressBar, 100, percent, false);
    notification.contentView.setTextViewText(R.id.title, fileName + " 正在下载" + percent + "%");
    notification.contentView.setImageViewResource(R.id.icon, R.drawable.icon_download);
    notificationManager.notify(taskId, notification);
  }

  public DownloadTask(Context context, String url) {
    this.context = context;
    this.url = url;
    init();
  }

  private void init() {
    int percent = 0;
    this.sdCardAvailable = StorageUtils.isExternalStorageMounted();
    fileName = url.substring(url.lastIndexOf("/") + 1);
    file = StorageUtils.getFile(context, fileName, folderName, true);
    dao = new DownloadLogDao(context);
    if (dao.hasRecord(fileName)) {
      // Restores progress from the saved log, so a partly downloaded file reports its percent
      // before anything restarts.
      percent = calcPercent(dao.getDownloadedSize(fileName), dao.getFileSize(fileName));
    }
    progress = percent;
  }

  private void showStartNotification() {
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notification = new Notification();
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notification.icon = R.drawable.icon_download;
    notification.tickerText = fileName + "开始下载";
    RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
    remoteView.setProgressBar(R.id.progressBar, 100, 0, false);
    remoteView.setTextViewText(R.id.title, fileName + " 正在下载 0%");
    remoteView.setImageViewResource(R.id.icon, R.drawable.icon_download);
    notification.contentView = remoteView;
    notificationManager.notify(taskId, notification);
  }

  final void showFailedNotification() {
    notification.icon = R.drawable.icon_download;
    notification.setLatestEventInfo(context, fileName, "下载失败。", null);
    notificationManager.notify(taskId, notification);
  }

  final void showCompleteNotification() {
    Uri uri = Uri.fromFile(file);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    notification.icon = R.drawable.icon_download;
    notification.defaults = Notification.DEFAULT_SOUND;
    notification.setLatestEventInfo(context, fileName, "下载完成,点击安装。", pendingIntent);
    notificationManager.notify(taskId, notification);
    installApk(context, file);
  }

  public void start() {
    if (!sdCardAvailable) {
      ToastHelper.show("SD卡不存在,无法下载");
    } else {
      thread = new DownloadThread(context, handler, this.url);
      thread.start();
      if (listener != null)
        listener.onStart(taskId, tag, progress);

      // The notification is built only once, so a resumed task keeps updating the same one.
      if (notification == null) {
        showStartNotification();
      }
      running = true;
    }
  }

  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  /**
   * cancel only sets a stop flag; the thread stops after its current chunk, saves the byte count
   * and sends no completion message.
   */
  public void pause() {
    if (thread != null)
      thread.cancel();
    if (listener != null) {
      listener.onPause2(taskId, tag, progress);
    }
    running = false;
  }

  public void resume() {

    start();
    if (listener != null)
      listener.onResume2(taskId, tag, progress);
  }

  public int getProgress() {
    return progress;
  }

  public File getFile() {
    return file;
  }
  public boolean canResume() {
    return !running && progress != 0 && progress < 100 && file.exists();
  }

  public boolean isCompleted() {
    return file.exists() && progress == 100;
  }

  public boolean isRunning() {
    return running;
  }
}
