/*
 * Application subclass that acts as the process-wide hub, published through a static singleton set
 * in onCreate. onCreate registers a package-install receiver, sets up notification bookkeeping and
 * configures a location client; its LocationReceiver stores the first fix through LocationHelper
 * and then stops the client. A lazily opened XMPP connection is kept in a static field.
 * Notifications are tracked per key, so the one for a downloaded tool can be cancelled when that
 * package is installed. Offer-wall point increases are sent through HttpRequester with request
 * code 1, and the reply to that request shows an award dialog.
 */
package com.telrono.jiuzhenzhinan.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.PointsChangeListener;
import com.telrono.jiuzhenzhinan.broadcast.MyBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.MessageDialog;
import unnamed.ApiResponse;
import unnamed.AppInitializer;
import unnamed.UserSession;
import unnamed.LocationHelper;
import unnamed.HttpRequester;

public class XApplication extends Application implements PointsChangeListener, MyBroadcastReceiver.OnPackageInstalledListener,
HttpRequester.OnResponseListener 
{
	private HttpRequester requester;

	private ArrayList packageList;

	/**
	 * Assigned only in onCreate, so getInstance returns null if it is called before the
	 * application has been created.
	 */
	private static XApplication instance = null;

	private static XMPPConnection xmppConnection = null;

	private NotificationManager notificationManager;

	/**
	 * Maps a key to a Boolean that decides whether showNotification posts; a key with no entry
	 * counts as true.
	 */
	private Map notifyFlags;

	/**
	 * Maps a key to the last notification id recorded for it; cancelNotification reads this map
	 * and removes the entry.
	 */
	private Map notificationIds;

	private MyBroadcastReceiver receiver;

	public BMapManager mapManager = null;

	public LocationClient locationClient = null;

	public TextView addressText = null;

	public LocationReceiver locationListener = new LocationReceiver();

	public boolean located = false;

	public boolean authorized = true;

	/**
	 * Works through getInstance, so it must only be invoked after onCreate; a nonzero permission
	 * code clears the authorized flag, and zero sets it.
	 */
	public static class MapAuthListener implements MKGeneralListener
	{
		@Override
		public void onGetNetworkState(int iError)
		{
			// 2: network connection error
			if (iError == 2)
			{
				Toast.makeText(XApplication.getInstance().getApplicationContext(), "网络不给力",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError)
		{
			if (iError != 0)
			{
				Toast.makeText(XApplication.getInstance().getApplicationContext(),
						"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG)
						.show();
				XApplication.getInstance().authorized = false;
			}
			else
			{
				XApplication.getInstance().authorized = true;
				Toast.makeText(XApplication.getInstance().getApplicationContext(), "key认证成功",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public class LocationReceiver implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location != null)
			{
				String cp = null;
				String co = null;
				String di = null;
				String st = null;
				
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();

				int tag = location.getLocType();

				// Only network fixes carry address fields here. For any result type other than
				// GPS, the address setters below still run, so a non-network, non-GPS result
				// writes null into every stored address field.
				if(tag != BDLocation.TypeGpsLocation)
				{
					if(tag == BDLocation.TypeNetWorkLocation)
					{
						cp = location.getProvince();
						co = location.getCity();
						di = location.getDistrict();
						st = location.getStreet();
					}
				}

				LocationHelper locationHelper = new LocationHelper(getApplicationContext());
				if(tag != BDLocation.TypeGpsLocation) // GPS定位不带地址，保留已存的地址
				{
					locationHelper.setLocatedCity(co);
					locationHelper.setProvince(cp);
					locationHelper.setCity(co);
					locationHelper.setDistrict(di);
					locationHelper.setStreet(st);
				}
				locationHelper.setLongitude(String.valueOf(longitude));
				locationHelper.setLatitude(String.valueOf(latitude));				

				// The client is stopped after the first non-null fix, so the 3000 ms scan span
				// only repeats until a result arrives; located records that a fix was stored.
				locationClient.stop();
				
				located = true;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{

		}
	}

	public static XApplication getInstance()
	{
		return instance;
	}	

	@Override
	@SuppressLint("InlinedApi") 
	public void onCreate()
	{
		super.onCreate();

		// Set before anything else, so listeners that call getInstance during the rest of setup
		// already see this object.
		instance = XApplication.this;

		requester = new HttpRequester(this, this);
		
		receiver = new MyBroadcastReceiver();

		receiver.setOnPackageInstalledListener(this);

		IntentFilter filter = new IntentFilter();

		filter.addAction("android.intent.action.INSTALL_PACKAGE");

		filter.addAction("android.intent.action.PACKAGE_ADDED");

		// Package broadcasts carry a package: data URI, and a filter without a matching data
		// scheme would not receive them.
		filter.addDataScheme("package");

		this.registerReceiver(receiver, filter);		
		
		Analytics.init(this);
		
		notificationManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notifyFlags = new HashMap();

		notificationIds = new HashMap();

		locationClient = new LocationClient(this);

		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);

		option.setAddrType("all");

		option.setCoorType("bd09ll"); 

		// Scan interval in milliseconds between location requests while the client is running.
		option.setScanSpan(3000);

		option.disableCache(true);

		option.setPoiNumber(0);

		option.setPoiDistance(1000);

		option.setPoiExtraInfo(true);

		locationClient.setLocOption(option);				

		AppInitializer.getInstance().init(this.getApplicationContext());			
		
		OffersManager.setPointsChangeListener(this);
	}

	/**
	 * If the constructor fails inside connectXmpp, the field stays null and null is returned. If
	 * only connect() fails, the unconnected object is kept and returned on every later call.
	 */
	public XMPPConnection getXmppConnection()
	{
		if (xmppConnection == null)
		{
			connectXmpp();
		}
		return xmppConnection;
	}

	/**
	 * Sends an unavailable presence before disconnecting, then stops ConnectService. The field is
	 * not reset, so getXmppConnection keeps returning this same object afterwards.
	 */
	public void disconnectXmpp()
	{
		if (xmppConnection != null)
		{
			try
			{
				Presence presence = new Presence(Presence.Type.unavailable);
				xmppConnection.sendPacket(presence);
				xmppConnection.disconnect();
				stopService(new Intent(this, ConnectService.class));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void connectXmpp()
	{
		try
		{
			ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(
					"chat.example", 5222);
			connectionConfiguration.setSASLAuthenticationEnabled(false);
			connectionConfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
			connectionConfiguration.setReconnectionAllowed(false);
			connectionConfiguration.setSendPresence(true);
			xmppConnection = new XMPPConnection(connectionConfiguration);
			xmppConnection.connect();
		}
		catch (Exception e)
		{
			System.out.println("xe=" + e);
		}
	}

	/**
	 * Builds the map manager once; later calls do nothing while mapManager is non-null.
	 */
	public void initMap()
	{
		if (mapManager == null)
		{
			mapManager = new BMapManager(this.getApplicationContext());

			boolean bool = mapManager.init(new MapAuthListener());

			if (!bool)
			{
				System.out.println("百度地图初始化错误");
			}
		}
	}		

	public void initPackageList(ArrayList pl)
	{
		// Only the first list passed in is kept; later calls are ignored.
		if(packageList==null)
			packageList = pl;
	}

	// 工具下载完成(0)后等待安装, 安装后取消它的通知
	public void updateToolState(String packageName, int status)
	{
		// Null lists and names already present are skipped, so each package appears at most once.
		if(status == 0 && packageList != null && !packageList.contains(packageName))
			packageList.add(packageName);
	}

	public void putNotifyFlag(String key, boolean value)
	{
		notifyFlags.put(key, value);
	}

	public void cancelNotification(String key)
	{
		if(notificationIds.containsKey(key))
		{				
			notificationManager.cancel(((Integer)notificationIds.get(key)).intValue());

			notificationIds.remove(key);
		}
	}

	public void putNotificationId(String key, int id)
	{
		notificationIds.put(key, id);
	}

	public void showNotification(Notification notification, String key, int id)
	{			
		// The id is recorded even when nothing is posted, so cancelNotification can still clear
		// the notification later. A key seen for the first time is flagged true and posted; a key
		// flagged false is suppressed.
		notificationIds.put(key, id);
		
		if(notifyFlags.containsKey(key))
		{	
			if(((Boolean)notifyFlags.get(key)).booleanValue()&&notification!=null)
			{
				notificationManager.notify(id, notification);
			}
		}		
		else
		{		
			notifyFlags.put(key, true);
			
			if(notification!=null)
				notificationManager.notify(id, notification);
		}
	}

	@Override
	public void onPackageInstalled(String packageName)
	{
		if(packageList!=null)
		{
			// remove returns true only for a tracked package. The notification is then cancelled
			// using the package name as its key, so tool notifications must be stored under their
			// package names.
			if(packageList.remove(packageName))
			{
				cancelNotification(packageName);
			}
		}
	}
	
	private boolean pointsPending = false;
	
	private int lastPoints = 0;
	
	/**
	 * Marks the next points callback as a resync instead of a real gain.
	 */
	public void setPendingPoints()
	{
		pointsPending = true;
	}
	
	@Override
	public void onPointsChanged(int points)
	{
		// On a resync, lastPoints is raised to the current total and nothing is reported. Example:
		// with lastPoints at 10, a callback of 25 reports 15 and sets lastPoints to 25, while a
		// callback of 5 is ignored and lastPoints stays at 10.
		if(pointsPending)
		{
			pointsPending = false;
			
			int currentPoints = OffersManager.getPoints(this);
			
			if(lastPoints<currentPoints)
				lastPoints = currentPoints;
		}
		else
		{
			// report only the increase since the last known points
			if(points>lastPoints)
			{
				int pd = points-lastPoints;				
				
				reportPoints(pd);
				
				lastPoints = points;
			}
		}
	}
	
	private void reportPoints(int point)
	{
		UserSession us = UserSession.getInstance(this);
		String userId = us.getUserId();
		// With no logged-in user id, the gain is dropped without being queued.
		if (userId != null && !userId.equals(""))
		{
			Map map = new HashMap();
			map.put("type", "tool");
			map.put("name", userId);
			map.put("point", String.valueOf(point));
			
			// Request code 1 is what makes onResponse route the reply to awardPoints.
			requester.request("appuserv3.axd", map, 1);
		}
	}
	
	@Override
	public void onResponse(ApiResponse apiResponse)
	{
		int statusCode = apiResponse.getCode();
		
		String content = apiResponse.getData();
		
		switch (statusCode)
		{
		// Only request code 1 is handled; responses with any other code are ignored.
		case 1:
			awardPoints(content);
			
			break;			
		}
	}
	
	private void awardPoints(String content)
	{		
		try 
		{
			JSONObject obj = new JSONObject(content);
			
			int result = obj.getInt("status");
			
			// A status of 1 shows "+point" centred for 3000 ms. Malformed JSON or missing fields
			// are caught and only printed.
			if(result==1)
			{
				int point = obj.getInt("point");
				
				new MessageDialog(this, "+"+String.valueOf(point), Gravity.CENTER, 3000);
			}
		} 
		catch (Exception e) 
		{			
			e.printStackTrace();
		}		
	}
}
