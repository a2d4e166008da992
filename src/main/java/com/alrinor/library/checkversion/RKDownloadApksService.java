/*
 * Runs each requested APK download as an ApkDownloadTask on a cached thread pool and stops itself
 * once every started task has finished. onStartCommand counts a task up before submitting it.
 * onTaskFinished, called from the task threads, counts it down and calls stopSelf at zero.
 */
package com.alrinor.library.checkversion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.library.util.StorageUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RKDownloadApksService extends Service implements
		DownloadFinishListener {

	private ExecutorService executor;

	private int generateNotificationId() {
		Random random = new Random();
		// nextInt gives 0 to 9999, and integer math maps 9999 to 9999 * 12 / 95 = 1263, so ids run
		// from 0 to 1263.
		return (int) (random.nextInt(10000) * 12 / 95);
	}

	private int activeTasks;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.executor = Executors.newCachedThreadPool();
	}

	@Override
	public void onDestroy() {
		if (this.executor != null) {
			// shutdown refuses new tasks but lets running downloads finish.
			this.executor.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Without mounted external storage, or with a null intent, the request is dropped and no
		// task starts.
		if (!StorageUtils.isExternalStorageMounted() || intent == null) {
			return Service.START_NOT_STICKY;
		}

		String appname = intent.getStringExtra("appname");
		String appUrl = intent.getStringExtra("appurl");
		int notificationId = generateNotificationId();

		ApkDownloadTask task = new ApkDownloadTask(RKDownloadApksService.this,
				notificationId, appname, appUrl);

		task.setFinishListener(RKDownloadApksService.this);
		// Counted before execute, so a task that finishes at once cannot bring the count to zero
		// early.
		activeTasks++;
		this.executor.execute(task);

		return Service.START_NOT_STICKY;
	}

	@Override
	public synchronized void onTaskFinished() {
		activeTasks--;
		if (activeTasks == 0) {
			RKDownloadApksService.this.stopSelf();
		}
	}
}
