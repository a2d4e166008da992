/*
 * Turns status messages for one tool download into notification changes and a broadcast. The
 * broadcast goes out after every message, including codes other than the three handled.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.broadcast.HealthToolBroadcast;
import com.telrono.jiuzhenzhinan.service.ToolService;

// 工具下载的进度(99)、完成(0)和失败(3)：更新通知，并广播给工具页(status同what)
public class DownloadHandler extends Handler {
	private ToolService.DownloadTask task;

	public DownloadHandler(ToolService.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		// Integer percentage from byte counts: 512000 of 2048000 bytes gives 25, and a zero total
		// gives 0 instead of dividing by zero.
		int progress = task.totalBytes > 0 ? (int) (task.downloadedBytes * 100 / task.totalBytes) : 0;
		switch (msg.what) {
		case 99:
			ToolService.DownloadTask.pushProgress(task, progress);
			break;
		case 0:
			// Completion reports 100 whatever the byte counts say.
			progress = 100;
			ToolService.DownloadTask.getNotificationManager(task).cancel(ToolService.DownloadTask.getNotificationId(task));
			ToolService.DownloadTask.startInstall(task);
			ToolService.DownloadTask.notifyFinished(task);
			break;
		case 3:
			ToolService.DownloadTask.getNotificationManager(task).cancel(ToolService.DownloadTask.getNotificationId(task));
			ToolService.DownloadTask.notifyFinished(task);
			break;
		}
		Intent intent = new Intent(HealthToolBroadcast.ACTION);
		intent.putExtra("position", ToolService.DownloadTask.getPosition(task));
		intent.putExtra("progress", progress);
		intent.putExtra("status", msg.what);
		ToolService.DownloadTask.getToolService(task).sendBroadcast(intent);
	}
}
