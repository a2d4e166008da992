/*
 * Handles DownloadTask messages. 99 publishes progress, 0 installs the APK and then finishes, 3
 * only finishes, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.service.UpdateService;

// 更新下载的进度(99)、完成(0)和失败(3)
public class UpdateHandler extends Handler {
	private UpdateService.DownloadTask task;

	public UpdateHandler(UpdateService.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			task.publishProgress();
			break;
		case 0:
			// The install is started before the task finishes.
			task.installApk();
			task.onTaskFinished();
			break;
		case 3:
			task.onTaskFinished();
			break;
		}
	}
}
