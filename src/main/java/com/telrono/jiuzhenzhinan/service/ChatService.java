/*
 * Long-running service that listens for chat packets on the application's shared XMPP connection
 * and turns incoming messages into notifications that open the chat screen. The listener and
 * filter are registered only if the connection already exists when the service is created. Helper
 * classes reach its sessions map, its chat store and its presence and notification methods through
 * static accessors that take the service instance.
 */
package com.telrono.jiuzhenzhinan.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.betrayal.rkwidgets.R;
import com.telrono.jiuzhenzhinan.ChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

import unnamed.ChatHandler;
import unnamed.ChatPacketFilter;
import unnamed.ChatPacketListener;
import unnamed.ChatStore;

public class ChatService extends Service {
	private XMPPConnection connection = null;

	private XApplication app;
	/**
	 * Raw HashMaps created in onCreate. getSessions hands out sessions; unreadIndexes maps a
	 * doctor name to the integer used both as PendingIntent request code and as notification
	 * index.
	 */
	private Map sessions;
	private ChatStore dbHelper;
	private Map unreadIndexes;
	private ChatPacketListener packetListener;

	public static Map getSessions(ChatService service) {
		return service.sessions;
	}

	public static ChatStore getDbHelper(ChatService service) {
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
		sessions = new HashMap();
		app =  XApplication.getInstance();
		connection = app.getXmppConnection();
		unreadIndexes = new HashMap();
		// registerListeners is called only here, so a connection that appears after creation is
		// not watched by this instance.
		if (connection != null) {
			registerListeners();
		}
	}

	@Override
	public void onDestroy() {
		// Removing the listener stops the shared connection from calling into a destroyed service.
		if (connection != null && packetListener != null) {
			connection.removePacketListener(packetListener);
			packetListener = null;
		}
		super.onDestroy();
		// Starts the service again right after teardown, so stopping it yields a fresh instance
		// that reads the connection again in onCreate.
		startService(new Intent(this, ChatService.class));
	}

	private void registerListeners() {
		ChatPacketFilter filter = new ChatPacketFilter(this);
		packetListener = new ChatPacketListener(this);
		connection.addPacketListener(packetListener, filter);
	}

	public Handler handler = new ChatHandler(this);

	public static void sendPresence(ChatService service, Presence.Type type, String to) {
		service.doSendPresence(type, to);
	}

	private void doSendPresence(Presence.Type type, String to) {
		Presence present = new Presence(type);
		present.setTo(to);
		// Needs a non-null connection; when none existed at creation this call throws a
		// NullPointerException.
		connection.sendPacket(present);
	}

	public static void notifyMessage(ChatService service, String from,
			String doctor_name, String body) {
		service.showNotification(from, doctor_name, body);
	}

	private void showNotification(String from, String doctor_name, String body) {
		// A doctor name gets its integer the first time a message arrives and keeps it, so later
		// messages from that doctor reuse the same request code and notification slot; the value
		// is computed from the map size before the new entry is added.
		if (!unreadIndexes.containsKey(doctor_name)) {
			unreadIndexes.put(doctor_name, unreadIndexes.size() - 1);
		}

		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("doctor_name", doctor_name);
		intent.putExtra("body", body);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				(Integer) unreadIndexes.get(doctor_name),
				intent,   PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		// Auto-cancel dismisses the notification when it is tapped; the default sound plays on
		// each post.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = body;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(this, doctor_name, body,
				pendingIntent);
		int index = (Integer) unreadIndexes.get(doctor_name);
		app.showNotification(notification,doctor_name,
				index);
	}
}
