/*
 * Receives lifecycle events of a DownloadTask, each with its task id and tag, carrying either a
 * progress percent or the URL.
 */
package com.alrinor.library.util.download;

public interface DownloadListener {

  void onStart(int taskId, String taskTag, int percent);

  void onProgress(int taskId, String taskTag, int percent);

  void onPause2(int taskId, String taskTag, int percent);

  void onResume2(int taskId, String taskTag, int percent);

  void onComplete(int taskId, String taskTag, String url);

  void onError(int taskId, String taskTag, String url);
}
