/*
 * Runs on the DownloadTask's handler thread and turns DownloadThread messages into task state,
 * listener calls and notifications: 0 stores arg1 as progress, 1 reports completion, -1 reports
 * failure.
 */
package com.alrinor.library.util.download;

import android.os.Handler;
import android.os.Message;

class MessageHandler implements Handler.Callback {
  final DownloadTask task;

  MessageHandler(DownloadTask task) {this.task = task;}

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        task.progress = msg.arg1;
        if (task.listener != null)
          task.listener.onProgress(task.taskId, task.tag, task.progress);
        task.updateNotificationProgress(task.progress);
        break;
      case 1:
        if (task.listener != null)
          task.listener.onComplete(task.taskId, task.tag, task.url);
        task.showCompleteNotification();
        break;
      case -1:
        if (task.listener != null)
          task.listener.onError(task.taskId, task.tag, task.url);
        task.showFailedNotification();
        break;
      default:
        break;

    }
    // Returning true tells the Handler the message is handled, so its own handleMessage is not
    // called.
    return true;
  }
}
