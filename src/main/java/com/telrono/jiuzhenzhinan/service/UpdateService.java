/*
 * Downloads APK files in the background, one task per start request, and shows each download's
 * progress in its own notification. onStartCommand builds a DownloadTask from the intent extras
 * and counts it in pendingTasks. The DownloadTask constructor sets up the notification and starts
 * a thread running DownloadRunnable, which calls download(). download() writes the file and posts
 * progress messages (what 99) to the task's handler, and run() posts a result message (0 on
 * success, 3 on failure). The task fields connection, inputStream and outputStream are shared
 * between download() and the cleanup in run().
 */
package com.telrono.jiuzhenzhinan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.UpdateHandler;
import unnamed.FileUtil;

public class UpdateService extends Service
{	
	/**
	 * Counts tasks started by onStartCommand and not yet reported done through onTaskFinished; it
	 * is read and changed from both the service and the tasks.
	 */
	private int pendingTasks = 0;

	@Override
	public IBinder onBind(Intent arg0)
	{
		// Binding is not supported, so work arrives only through start intents.
		return null;
	}

	public class DownloadTask
	{		
		private String url;	

		private String appName;

		private File updateDir = null;

		private File apkFile = null;

		private NotificationManager notificationManager = null;

		private Notification notification = null;

		private Intent installIntent = null;

		private PendingIntent pendingIntent = null;

		private int id;

		/**
		 * Every message from download() and DownloadRunnable goes to this handler, which is built
		 * around this task.
		 */
		private Handler handler = new UpdateHandler(this);

		Service service;

		Thread thread;

		/**
		 * The constructor is the whole start sequence: build the notification, then start the
		 * download thread at once, so a task can't be created without beginning to download.
		 */
		public DownloadTask(Service service, int id, String appName, String url)
		{
			this.id = id;

			this.url = url;				

			this.appName = appName;

			this.service = service;

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				updateDir = FileUtil.getDirectory(service, "update");

				// With appName "Foo" and id 3 the file is updateDir/Foo3.apk; if external storage
				// is not mounted, updateDir and apkFile stay null and run() ends in its catch
				// branch, posting what 3.
				apkFile = new File(updateDir.getPath(), "/" + this.appName + id + ".apk");	
			}

			initNotification();

			thread = new Thread(new DownloadRunnable());

			thread.start();
		}	

		private void initNotification()
		{			
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			notification = new Notification();

			installIntent = new Intent(service, HomeActivity.class);

			// Using id as the request code keeps each task's PendingIntent separate;
			// FLAG_IMMUTABLE is passed only from API level M onward.
			pendingIntent = PendingIntent.getActivity(service, id, installIntent,
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

			// FLAG_NO_CLEAR keeps a clear-all from removing the notification while the download
			// runs.
			notification.flags = Notification.FLAG_NO_CLEAR;

			notification.icon = R.drawable.down_app;

			notification.tickerText = appName + "开始下载";

			notification.contentView = new RemoteViews(getPackageName(), R.layout.notitfication_update);

			notification.contentIntent = pendingIntent;

			notification.contentView.setProgressBar(R.id.notitfication_update_progressBar, 100, 0, false);

			notification.contentView.setTextViewText(R.id.notitfication_update_title, appName + " 正在下载 0%");

			notification.contentView.setImageViewResource(R.id.notitfication_update_icon, R.drawable.down_app);

			notificationManager.notify(id, notification);
		}

		public void onTaskFinished()
		{
			// Once the count falls below 1, the whole service stops, including the case where it
			// started at 0.
			pendingTasks--;

			Log.i("(((((((*************************", "还剩 "+pendingTasks);

			if(pendingTasks<1)
			{
				UpdateService.this.stopSelf();
			}
		}

		public void publishProgress()
		{
			notification.contentView.setProgressBar(R.id.notitfication_update_progressBar, totalSize, (int)downloaded, false);

			// The percent is (int)downloaded * 100 / totalSize, so 512000 of 1024000 bytes shows
			// 50%; the progress bar uses the raw byte counts with totalSize as its maximum.
			notification.contentView.setTextViewText(R.id.notitfication_update_title, appName + " 正在下载" + ((int) downloaded * 100) / totalSize + "%");

			notification.contentView.setImageViewResource(R.id.notitfication_update_icon, R.drawable.down_app);

			notificationManager.notify(id, notification);
		}

		public void installApk()
		{			
			if(apkFile.exists())
			{				
				Intent i = new Intent(Intent.ACTION_VIEW);

				// NEW_TASK is required because the activity is started from a service context
				// rather than from an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");

				startActivity(i);
			}			
		}

		/**
		 * These fields are reset on each download() call and are left open for run() to close
		 * afterwards.
		 */
		long downloaded = 0;
		int totalSize = 0;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		public long download(String u, File f) throws Exception
		{		
			downloaded = 0;
			totalSize = 0;
			try 
			{			
				URL url = new URL(u);

				connection = (HttpURLConnection)url.openConnection();	

				connection.setRequestProperty("User-Agent", "PacificHttpClient");				
				connection.setConnectTimeout(10 * 1000);
				connection.setReadTimeout(20 * 1000);				
				// Content-Length is -1 when the server doesn't send it.
				totalSize = connection.getContentLength();
				// Only a 404 is treated as failure here; other status codes go on to read the
				// body.
				if(connection.getResponseCode() == 404)
				{
					throw new Exception("fail!");
				}	

				inputStream = connection.getInputStream();
				// Passing false truncates any earlier partial file, so each attempt starts from
				// zero bytes.
				outputStream = new FileOutputStream(f, false);
				byte buffer[] = new byte[1024 * 4];
				int size = 0;
				int currentP = 0;
				while ((size = inputStream.read(buffer)) > 0) 
				{	
					outputStream.write(buffer, 0, size);
					downloaded += size;					
					// notify the handler about every 10 percent
					if(currentP==0||(int)(downloaded*100/totalSize)-10>currentP)
					{
						// The first read always posts a message and sets currentP to 10; after
						// that a message is posted only once the percent exceeds currentP + 10,
						// for example at 21% (then currentP is 20), then at 31%.
						currentP += 10;

						Message msg = handler.obtainMessage();

						msg.what = 99;	

						handler.sendMessage(msg);
					}					
				}
				return downloaded;
			} 
			catch (Throwable t)
			{				
				throw t;
			}
		}

		class DownloadRunnable implements Runnable
		{
			/**
			 * The message is obtained once, when the runnable is created, and run() sends it only
			 * once, either as 0 or as 3.
			 */
			Message message = handler.obtainMessage();
			@Override
			public void run() 
			{			
				message.what = 0;
				try 
				{
					if (!updateDir.exists()) 
						updateDir.mkdirs();
					if (!apkFile.exists()) 
						apkFile.createNewFile();
					long downloadSize = download(url, apkFile);
					// A zero-byte result sends no result message at all.
					if(downloadSize>0)
						handler.sendMessage(message);
				} 
				catch (Exception e) 
				{
					message.what = 3;
					handler.sendMessage(message);
				}	
				// Cleanup runs after both success and failure, closing whatever download() managed
				// to open.
				try
				{
					if (connection != null)
						connection.disconnect();
					if (outputStream != null)
						outputStream.close();
					if (inputStream != null)
						inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}				           	
			}
		}		
	}	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// A null intent carries no download, so the service only stops itself if no task is still
		// counted.
		if (intent == null)
		{
			if (pendingTasks < 1)
				stopSelf();
			return START_NOT_STICKY;
		}

		// The extras titleId (default 0), appname and appurl become the notification id, the file
		// name part and the source URL.
		new DownloadTask(this, intent.getIntExtra("titleId", 0), intent.getStringExtra("appname"), intent.getStringExtra("appurl"));

		pendingTasks++;

		// The counter is raised only after the constructor has already started the download
		// thread.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() 
	{		
		super.onDestroy();		
	}	
}
