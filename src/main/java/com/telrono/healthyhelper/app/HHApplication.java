/*
 * Application object holding app-wide state: the signed-in profile, the chat client built from it,
 * a stack of open activities, and message notifications for each chat. Activities register through
 * addActivity and pop through removeLastActivity, and exitApp finishes whatever is left before
 * ending the process. addMsgHint and cleanMsgHint map each chat key to a notification id and keep
 * an unread count in the database in step with it. onCreate builds the lists and the notification
 * manager, so the activity and notification methods depend on it having run; it also installs this
 * object as the crash handler that restarts the app.
 */
package com.telrono.healthyhelper.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.FrontiaApplication;
import com.alrinor.library.base.NetApplication;
import com.telrono.healthyhelper.app.xmpp.XmppClient;
import com.telrono.healthyhelper.db.ChatDoctorDao;
import com.telrono.healthyhelper.module.system.HomeActivity;
import com.telrono.healthyhelper.module.usercenter.UserInfoCallback;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;

public class HHApplication extends NetApplication implements Thread.UncaughtExceptionHandler {

	private boolean flag = false;

	private UserProfile userProfile;

	protected XmppClient xmppClient;

	private ArrayList<UserInfoCallback> userInfoCallbacks;

	/**
	 * Chat keys indexed by notification id: a key's position in this list is the id given to the
	 * notification manager, and cleared slots hold null.
	 */
	private ArrayList notificationKeys;

	/**
	 * Open activities in the order they were added; the last entry is taken to be the newest.
	 */
	private ArrayList activities;

	private NotificationManager notificationManager;

	/**
	 * Key of the chat now on screen; addMsgHint posts nothing for it.
	 */
	public String currentChat;

	private ChatDoctorDao chatDoctorDao;

	public void addActivity(Activity activity) {
		// Reaching the home screen drops every earlier entry, so it becomes the bottom of the
		// stack.
		if (activity instanceof HomeActivity) {
			activities.clear();
		}
		activities.add(activity);
	}

	/**
	 * key must be non-null, since equals is called on it. Example: with keys ["a", null], a first
	 * hint for "b" is appended at index 2 and shown as notification 2, and a second hint for "b"
	 * reuses id 2 and replaces that notification.
	 */
	public synchronized void addMsgHint(Notification notification, String key) {
		if (key.equals(currentChat))
			return;
		int notificationId = notificationKeys.indexOf(key);
		if (notificationId == -1) {
			notificationKeys.add(key);
			notificationId = notificationKeys.size() - 1;
		}
		notificationManager.notify(notificationId, notification);
		if (chatDoctorDao == null) {
			chatDoctorDao = ChatDoctorDao.getInstance(this);
		}
		chatDoctorDao.incrementMsgCount(key);
	}

	/**
	 * A non-null profile is announced through onInfoLoaded and gets a fresh chat client for its
	 * username. For null, callbacks get the old profile through onInfoUpdated before it is
	 * dropped, because the field is assigned only at the end.
	 */
	public void setUserProfile(UserProfile userProfile) {
		if (userProfile != null) {
			for (UserInfoCallback callback : userInfoCallbacks) {
				callback.onInfoLoaded(userProfile);
			}
			xmppClient = new XmppClient(this);

			xmppClient.setUsername(userProfile.getUsername());
		} else {
			for (UserInfoCallback callback : userInfoCallbacks) {
				callback.onInfoUpdated(this.userProfile);
			}
		}
		this.userProfile = userProfile;
	}

	public void addUserInfoCallback(UserInfoCallback callback) {
		if (userInfoCallbacks == null) {
			userInfoCallbacks = new ArrayList();
		}
		userInfoCallbacks.add(callback);
	}

	public synchronized void cleanMsgHint(String key) {
		int notificationId = notificationKeys.indexOf(key);
		if (notificationId != -1) {
			notificationManager.cancel(notificationId);
			// The slot is nulled rather than removed so later keys keep their ids; a new hint for
			// this key then gets a fresh id at the end.
			notificationKeys.set(notificationId, null);
		}
		if (chatDoctorDao == null) {
			chatDoctorDao = ChatDoctorDao.getInstance(this);
		}
		chatDoctorDao.resetMsgCount(key);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void removeUserInfoCallback(UserInfoCallback callback) {
		if (callback != null && userInfoCallbacks != null) {
			userInfoCallbacks.remove(callback);
		}
	}

	/**
	 * Logged in means only that a profile has been set and not cleared.
	 */
	public boolean isLoggedIn() {

		return userProfile == null ? false : true;
	}

	public boolean getFlag() {

		return flag;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public XmppClient getXmppClient() {
		return xmppClient;
	}

	/**
	 * Null until a non-null profile has created a client.
	 */
	public XMPPConnection getXmppConnection() {
		if (xmppClient != null) {
			return xmppClient.getConnection();
		} else {
			return null;
		}

	}

	/**
	 * Pops only the newest entry, whatever activity is being destroyed, so the list matches the
	 * screens only while they close in the reverse of the order they opened.
	 */
	public void removeLastActivity() {
		if (activities.size() > 0) {
			activities.remove(activities.size() - 1);
		}
	}

	public void exitApp() {
		// Runs once per entry and always takes the last one, so activities finish newest first; an
		// exception on one is printed and the rest are still finished.
		for (int i = activities.size() - 1; i >= 0; i--) {
			try {
				Activity activity = (Activity) activities.remove(activities.size() - 1);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Uncaught exceptions on every thread now go to uncaughtException below.
		Thread.setDefaultUncaughtExceptionHandler(this);
		FrontiaApplication.initFrontiaApplication(this);

		activities = new ArrayList();
		userInfoCallbacks = new ArrayList();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationKeys = new ArrayList();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		// Schedules HomeActivity to start again through the alarm service about 200 ms later, then
		// ends the process. The fixed package name must match the installed app for the restart to
		// resolve.
		Intent intent = new Intent();
		// 参数1：包名，参数2：程序入口的activity
		intent.setClassName("com.telrono.jiuzhengzhinnan", "com.telrono.healthyhelper.module.system.HomeActivity");
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(),
				0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent); // 200毫秒后重启应用
		// 退出程序
		System.exit(0);
	}
}
