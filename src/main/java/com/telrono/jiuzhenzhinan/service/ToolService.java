/*
 * Downloads files named in start intents, one DownloadTask per intent. Each task writes an .apk
 * into an update directory on its own thread while a custom notification shows progress. The
 * download thread posts numbered messages to a handler. Helper code uses the static accessors to
 * update the notification, install the file and call notifyFinished, which lowers the shared task
 * counter and stops the service when no task is left.
 */
package com.telrono.jiuzhenzhinan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.HealthToolActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ChatStore;
import unnamed.DownloadHandler;
import unnamed.FileUtil;

public class ToolService extends Service {

	/**
	 * Shared by all tasks: it rises by one for each started task and falls in notifyFinished.
	 */
	private int activeTaskCount = 0; // 进行中的下载任务数

	private ChatStore dbHelper;
	public static ChatStore getDbHelper(ToolService service) {
		return service.dbHelper;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = new ChatStore(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
		 // The constructor starts its own thread, so the task runs without a kept reference. A
		 // missing "titleId" gives notification id 0, and a missing "position" gives -1.
		 new DownloadTask(this, intent.getIntExtra("titleId", 0),
				intent.getStringExtra("appname"),
				intent.getStringExtra("appurl"),
				intent.getIntExtra("position", -1));
		 activeTaskCount++;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 下载任务类
	 */
	public class DownloadTask 
	{
		/** 临时文件存在的目录 */
		private File updateDir = null;
		/** 最终下载成的文件 */
		private File apkFile = null;

		/** 通知管理器 */
		private NotificationManager notificationManager = null;
		/** 下载通知 */
		private Notification notification = null;
		private Intent intent = null;
		private PendingIntent pendingIntent = null;

		/**
		 * 下载进度消息处理
		 */
		private Handler handler = new DownloadHandler(this);
		
		/** the bytes downloaded so far */
		public long downloadedBytes = 0;
		/** the total bytes of file */
		public int totalBytes = 0;
		
		/** 链接句柄 */
		HttpURLConnection connection = null;
		/** 读取流 */
		InputStream inputStream = null;
		/** 文件输出流 */
		FileOutputStream outputStream = null;

		
		private int notificationId; // 通知的id
		private String downloadUrl; // 下载地址
		private String appName; // 应用的名
		Service service;
		private int position;
		
		

		public static ToolService getToolService(DownloadTask task) {
			return task.outerToolService();
		}

		
		public static String getAppName(DownloadTask task) {
			return task.appName;
		}


		
		public DownloadTask(Service service,int notificationId,
				String appName, String downloadUrl, int position) {
			this.notificationId = notificationId;
			this.downloadUrl = downloadUrl;
			this.appName = appName;
			this.service = service;
			this.position = position;

			// The directory and file are set only when external storage is mounted. Otherwise both
			// stay null, the runnable's first exists() throws, and the catch there sends failure
			// message 3.
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())) {
				updateDir = FileUtil.getDirectory(service, "update");
				// The file name is appName plus ".apk", so two tasks with the same name write the
				// same file.
				apkFile = new File(updateDir.getPath(), "/" + this.appName + ".apk");
			}
			// The notification is posted before the thread starts, so each progress update
			// replaces an existing notification.
			initNotification();
			thread = new Thread(new DownloadRunnable());
			 thread.start();
		}

		/**
		 * 下载线程
		 */
		Thread thread;

		public static File getApkFile(DownloadTask task) {
			return task.apkFile;
		}

		
		public static int getPosition(DownloadTask task) {
			return task.position;
		}

		/*****************************************************************
		 ** 下面是 getters 方法
		 *****************************************************************/
		public static NotificationManager getNotificationManager(
				DownloadTask task) {
			return task.notificationManager;
		}

		public static Notification getNotification(DownloadTask task) {
			return task.notification;
		}

		public static void setPendingIntent(DownloadTask task, PendingIntent p) {
			task.pendingIntent = p;
		}
		
		public static PendingIntent getPendingIntent(DownloadTask task) {
			return task.pendingIntent;
		}

		public static int getNotificationId(DownloadTask task) {
			return task.notificationId;
		}

		/**
		 * 初始化通知
		 */
		private void initNotification() {
			// 实例化部件
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();

			// 设置跳转
			intent = new Intent(service, HealthToolActivity.class);
			// Using the notification id as request code gives each task its own PendingIntent;
			// FLAG_IMMUTABLE is added on API 23 and later.
			pendingIntent = PendingIntent.getActivity(service, notificationId,
					intent, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
							? PendingIntent.FLAG_IMMUTABLE : 0);

			// 设置通知的种类
			notification.flags = Notification.FLAG_NO_CLEAR;
			// FLAG_NO_CLEAR, set just above, keeps the user from clearing the notification while
			// the download runs.
			notification.icon = R.drawable.down_app;
			notification.tickerText = appName + "开始下载";

			// 设置通知的布局
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.notitfication_update);
			notification.contentIntent = pendingIntent;

			// 设置部件UI
			// 进度条
			notification.contentView.setProgressBar(
					R.id.notitfication_update_progressBar, 100, 0, false);
			// 文字显示的内容
			notification.contentView.setTextViewText(
					R.id.notitfication_update_title, appName + " " + "正在下载 0%");
			// 部件图标
			notification.contentView.setImageViewResource(
					R.id.notitfication_update_icon, R.drawable.down_app);
			
			// 显示通知
			notificationManager.notify(notificationId, notification);
		}

		/**
		 * 完成任务
		 */
		public static void notifyFinished(DownloadTask task) {
			task.decrementTaskCount();
		}

		private void decrementTaskCount() {
			activeTaskCount--;
			Log.i("(((((((*************************", "还剩 " + activeTaskCount);
			// The service stops once the count drops below 1; e.g. with two tasks, the first
			// finish leaves 1 and the second leaves 0 and stops it.
			if (activeTaskCount < 1)
				ToolService.this.stopSelf();
		}

		/**
		 * 更新进度条
		 * 
		 * @param progress
		 */
		public static void pushProgress(DownloadTask task, int progress) {
			task.updateProgress(progress);
		}

		private void updateProgress(int progress) {
			// The bar uses raw byte counts with totalBytes as its maximum, while the text uses the
			// percent passed in; reusing the notification id replaces the earlier notification.
			notification.contentView
					.setProgressBar(R.id.notitfication_update_progressBar,
							totalBytes, (int) downloadedBytes, false);
			notification.contentView.setTextViewText(
					R.id.notitfication_update_title, appName + " " + "正在下载"
							+ progress + "%");
			// 部件图标
			notification.contentView.setImageViewResource(
					R.id.notitfication_update_icon, R.drawable.down_app);
			notificationManager.notify(notificationId, notification);
		}

		/**
		 * 安装下载的 apk
		 */
		public static void startInstall(DownloadTask task) {
			task.installApk();
		}

		private void installApk() {

			if (apkFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
		}


		/**
		 * 后台线程下载
		 */
		public long download(String urlStr, File path) throws Exception {

			downloadedBytes = 0;
			totalBytes = 0;
			URL url = new URL(urlStr);// 创建URL对象
			 connection = (HttpURLConnection) url.openConnection();// 打开连接
			connection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			connection.setConnectTimeout(10000);// 设置连接超时时间
			connection.setReadTimeout(20000);// 设置读取超时时间

			// Only 404 is turned into an explicit exception here; for other error codes
			// getInputStream below throws an IOException.
			totalBytes = connection.getContentLength();
			if (connection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			 inputStream = connection.getInputStream();// 建立通信输入流
			 // false truncates any earlier content of the file instead of appending.
			 outputStream = new FileOutputStream(path, false);// 建立文件输出流

			byte[] bs = new byte[1024 * 4];// 读取缓冲区大小
			int len;
			int index = 0;

			// read returns -1 at end of stream. Only len bytes are written because a read may fill
			// just part of the 4 KB buffer.
			while ((len = inputStream.read(bs)) > -1) {
				outputStream.write(bs, 0, len);
				downloadedBytes += len;

				/*
				 * 每增加 10% 发送一次进度消息
				 */
				if ((index == 0 || (int) (downloadedBytes * 100 / totalBytes) - 10 > index)) {
					index += 10;
					Message msg = handler.obtainMessage();
					msg.what = 99;

					handler.sendMessage(msg);
				}
			}
			return downloadedBytes;
		}

		private ToolService outerToolService() {
			return ToolService.this;
		}

		class DownloadRunnable implements Runnable {
			/**
			 * One Message is obtained when the runnable is built and is sent at most once; a
			 * download that returns 0 bytes sends nothing.
			 */
			Message message = handler.obtainMessage();
			
			@Override
			public void run() {
				message.what = 0;
				try {
					// 创建文件
					if (!updateDir.exists()) {
						updateDir.mkdirs();
					}
					if (!apkFile.exists()) {
						apkFile.createNewFile();
					}
					if (download(downloadUrl, apkFile) > 0) {

						handler.sendMessage(message);
					}
				} catch (Exception ex) {
					message.what = 3;

					handler.sendMessage(message);
				}
				// Cleanup runs after either outcome; errors while closing are only printed.
				try {
					if (connection != null) {
						connection.disconnect();
					}
					if (outputStream != null) {
						outputStream.close();
					}

					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException ex) {

					ex.printStackTrace();
				}
			}
		}
	}
	}
