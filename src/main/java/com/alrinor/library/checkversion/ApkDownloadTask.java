/*
 * Downloads one APK from a URL into the external cache directory on a worker thread, shows its
 * progress in a notification, then either prompts installation or reports failure. run() builds
 * the notification first and passes a DownloadProgressListener to FileDownloader. It then sends
 * message codes through progressHandler: 12 with a percentage, then 10 on success or 11 on
 * failure. ProgressHandler turns these into calls on the thread that built the task. Success needs
 * a non-empty download whose signatures match the installed app, and the finish listener is called
 * last, after the result message is queued.
 */
package com.alrinor.library.checkversion;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.alrinor.library.R;
import com.alrinor.library.util.AppInfo;
import com.alrinor.library.util.FileDownloader;
import com.alrinor.library.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class ApkDownloadTask implements Runnable {

	// 通知栏
	private Notification notification;
	/**
	 * Set in showStartNotification; updateProgress and both result methods use it and
	 * notification, so they may only run after that call.
	 */
	private NotificationManager notificationManager;
	private int notificationId;
	private Context context;
	private File apkFile;
	private String appName;
	private String downloadUrl;
	private DownloadFinishListener finishListener;


	/**
	 * Bound to the looper of the thread that constructs the task, so updates sent from the
	 * download thread run there; RKDownloadApksService constructs tasks in onStartCommand.
	 */
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new ProgressHandler(this);

	public ApkDownloadTask(Context context, int notificationId, String appName,
			String downloadUrl) {
		this.context = context;
		this.notificationId = notificationId;
		this.appName = appName;
		this.downloadUrl = downloadUrl;
	}

	private void showStartNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon_download;
		notification.tickerText = appName + "开始下载";

		String apkName = AppInfo.getMainPackageName(context);
		PackageManager packageManager = context.getPackageManager();
		// Tapping the in-progress notification relaunches the host app's launcher activity, looked
		// up from AppInfo's main package name.
		Intent intent = packageManager.getLaunchIntentForPackage(apkName);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.contentIntent = pendingIntent;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);
		// The maximum is 100, so progress values are read as percentages; the bar starts empty.
		notification.contentView.setProgressBar(R.id.progressBar, 100, 0,
				false);
		notification.contentView.setTextViewText(R.id.title, appName
				+ " 正在下载 " + 0 + "%");
		notification.contentView
				.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
		notificationManager.notify(notificationId, notification);
	}

	void updateProgress(int progress) {
		// For example, progress 37 fills 37 of 100 and the title ends in "正在下载37%".
		notification.contentView.setProgressBar(R.id.progressBar, 100,
				progress, false);
		notification.contentView.setTextViewText(R.id.title, appName
				+ " 正在下载" + progress + "%");
		notification.contentView
				.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
		notificationManager.notify(notificationId, notification);
	}

	private void openApk(Context context, File apkFile) {
		// If the file is gone, no installer opens.
		if (apkFile.exists()) {
			// 通过Intent安装APK文件
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The context is a Service, not an Activity, and starting an activity from a
			// non-activity context requires a new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	final void showDownloadFailed() {
		notification.icon = R.drawable.ic_launcher;
		// Same notification id, so the progress view is replaced by a plain text entry.
		notification.setLatestEventInfo(context, appName, "下载失败。", null);
		notificationManager.notify(notificationId, notification);
	}

	final void showDownloadComplete() {
		// 提示安装最新版本
		Uri uri = Uri.fromFile(apkFile);
		Intent openApkIntent = new Intent(Intent.ACTION_VIEW);
		openApkIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				openApkIntent, 0);

		notification.icon = R.drawable.ic_launcher;
		notification.defaults = Notification.DEFAULT_SOUND;
		// Tapping opens the installer for the downloaded APK; openApk below also opens it at once,
		// without waiting for a tap.
		notification.setLatestEventInfo(context, appName, "下载完成,点击安装。",
				pendingIntent);
		notificationManager.notify(notificationId, notification);
		openApk(context, apkFile);
	}

	private boolean hasSameSignatures(File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// A missing or unparseable archive, an archive with no signatures, or an installed
			// package without signatures all count as a mismatch.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Compares element by element in order, so both arrays must hold equal signatures in
			// the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 设置任务完成监听
	 * 
	 * @param listener
	 */
	public void setFinishListener(DownloadFinishListener listener) {
		this.finishListener = listener;
	}

	@Override
	public void run() {
		long fileSize = 0;
		File cacheDir = StorageUtils.getExternalCacheDir(context);
		// Named after appName, so every download of the same app uses the same file.
		apkFile = new File(cacheDir, appName + ".apk");
		showStartNotification();

		if (!apkFile.exists()) {
			try {
				// A failure here is only printed; the download below still runs, and if it fails
				// fileSize stays 0.
				apkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Any exception leaves fileSize at 0, which the check below treats as failure.
			fileSize = FileDownloader.downloadWithProgress(downloadUrl,
					apkFile, new DownloadProgressListener(ApkDownloadTask.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a non-empty download signed like the running app is offered for install; anything
		// else shows the failure notification.
		if (fileSize > 0 && hasSameSignatures(apkFile)) {
			progressHandler.sendEmptyMessage(10);
		} else {
			progressHandler.sendEmptyMessage(11);
		}

		// Called on the download thread whatever the outcome, so RKDownloadApksService can count
		// the task as done.
		if (finishListener != null) {
			finishListener.onTaskFinished();
		}


	}
}
