/*
 * Keeps one XMPP connection for the current user and turns incoming chat messages and contact
 * presence into app broadcasts, plus a notification per message. setUsername replaces the
 * connection at once and logs in on a worker thread. It then notifies LoginListeners on the main
 * thread only if that connection is still current. Received packets arrive through processPacket,
 * which is registered on each new connection.
 */
package com.telrono.healthyhelper.app.xmpp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.freeask.ChatActivity;

import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 在线咨询的XMPP连接：以用户名登录，把收到的消息和好友上下线转成广播
 */
public class XmppClient implements PacketListener {

	private static final String HOST = "chat.example";
	private static final int PORT = 5222;
	private static final String PASSWORD = "111111";

	private final HHApplication app;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by this object's lock; notifyLoggedIn iterates over a copy.
	 */
	private final ArrayList<LoginListener> loginListeners = new ArrayList<LoginListener>();
	private XMPPConnection connection;

	public XmppClient(HHApplication app) {
		this.app = app;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public synchronized void addLoginListener(LoginListener listener) {
		// Adding the same listener twice keeps a single entry.
		if (!loginListeners.contains(listener)) {
			loginListeners.add(listener);
		}
	}

	public synchronized void removeLoginListener(LoginListener listener) {
		loginListeners.remove(listener);
	}

	// 以该用户名连接并登录（后台线程），成功后通知LoginListener
	public void setUsername(final String username) {
		ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		final XMPPConnection newConnection = new XMPPConnection(config);
		// Only chat-type messages and presence packets reach processPacket.
		newConnection.addPacketListener(this, new OrFilter(new MessageTypeFilter(Message.Type.chat), new PacketTypeFilter(Presence.class)));
		final XMPPConnection oldConnection = connection;
		// The field switches before the old connection closes. During login, getConnection returns
		// the new connection, which is not yet connected.
		connection = newConnection;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The old connection is closed on the worker thread, before the new one connects.
				if (oldConnection != null && oldConnection.isConnected()) {
					oldConnection.disconnect();
				}
				try {
					newConnection.connect();
					// Logs in with the fixed PASSWORD constant and resource Android. Any failure
					// is printed and ends the thread without a callback.
					newConnection.login(username, PASSWORD, "Android");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If setUsername ran again in the meantime, connection points elsewhere
						// and this stale login is not reported.
						if (newConnection == connection) {
							notifyLoggedIn();
						}
					}
				});
			}
		}).start();
	}

	private void notifyLoggedIn() {
		ArrayList<LoginListener> listeners;
		synchronized (this) {
			// Copying under the lock lets listeners add or remove themselves during onLoggedIn
			// without breaking the loop.
			listeners = new ArrayList<LoginListener>(loginListeners);
		}
		for (LoginListener listener : listeners) {
			listener.onLoggedIn();
		}
	}

	@Override
	public void processPacket(Packet packet) {
		String from = packet.getFrom();
		// Packets with no sender, or with no @ in it, are ignored; this also guards the substring
		// below.
		if (from == null || from.indexOf("@") < 0) {
			return;
		}
		if (packet instanceof Message) {
			String body = ((Message) packet).getBody();
			// Messages with no body are dropped before any broadcast or notification.
			if (body == null) {
				return;
			}
			Intent intent = new Intent("new_message_received");
			intent.putExtra("from", from);
			intent.putExtra("body", body);
			app.sendBroadcast(intent);
			// The notification title is the part before the last @, so doc7@host/Android gives
			// doc7.
			showNotification(from.substring(0, from.lastIndexOf("@")), body);
		} else {
			Presence.Type type = ((Presence) packet).getType();
			// Other presence types, such as subscription requests, are ignored.
			if (type == Presence.Type.available || type == Presence.Type.unavailable) {
				Intent intent = new Intent(type == Presence.Type.available ? "friend_login" : "friend_out");
				intent.putExtra("from", from);
				app.sendBroadcast(intent);
			}
		}
	}

	// 新消息通知，点击进入与该医生的对话
	private void showNotification(String doctor, String body) {
		Intent chatIntent = new Intent(app, ChatActivity.class);
		chatIntent.putExtra("username", doctor);
		// NEW_TASK is needed because the activity is started from the application context, not an
		// activity.
		chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the doctor's hashCode as the request code keeps a separate PendingIntent per
		// doctor, so FLAG_UPDATE_CURRENT refreshes only that doctor's extras. Two names with equal
		// hashes would share one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(app, doctor.hashCode(), chatIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(app)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(doctor)
				.setContentText(body)
				.setTicker(body)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(pendingIntent)
				.build();
		// Posting is left to the application, which receives the doctor name along with the
		// notification.
		app.addMsgHint(notification, doctor);
	}
}
