/*
 * Callback a download task calls once, on its worker thread, when it ends.
 */
package com.alrinor.library.checkversion;

/**
 * 下载任务完成接口
 *
 */
public interface DownloadFinishListener {
	public void onTaskFinished();
}
