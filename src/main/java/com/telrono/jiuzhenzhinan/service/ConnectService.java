/*
 * Service that keeps a connectivity-change receiver registered while it lives and offers a
 * reconnect entry point that runs a connection task on a new thread. The receiver and the task
 * reach the connectivity manager and network info through the static getters and setters, which
 * take the service instance.
 */
package com.telrono.jiuzhenzhinan.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import unnamed.ConnectRunnable;
import unnamed.NetworkReceiver;

public class ConnectService extends Service {
	/**
	 * Built in a field initializer with this service, before onCreate registers it.
	 */
	BroadcastReceiver receiver = new NetworkReceiver(this);
	private ConnectivityManager connectivityManager;

	public static ConnectivityManager getConnectivityManager(
			ConnectService service) {
		return service.connectivityManager;
	}

	public static void setConnectivityManager(ConnectService service,
			ConnectivityManager connectivityManager) {
		service.connectivityManager = connectivityManager;
	}

	public static void setNetworkInfo(ConnectService service,
			NetworkInfo networkInfo) {
		service.networkInfo = networkInfo;
	}

	public static NetworkInfo getNetworkInfo(ConnectService service) {
		return service.networkInfo;
	}

	private NetworkInfo networkInfo;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		// Registered here and unregistered in onDestroy; the two must stay paired, because
		// unregistering a receiver that was never registered throws.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public static void reconnect(ConnectService service) {
		service.startConnectThread();
	}

	/**
	 * synchronized covers only creating the thread; each call starts another thread, so two calls
	 * run two tasks.
	 */
	private synchronized void startConnectThread() {
		new Thread(new ConnectRunnable(this)).start();
	}

}
