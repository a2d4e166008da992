/*
 * Handler with two modes chosen by constructor. For ChatActivity, msg.what acts as a tick count,
 * and every fifth tick starts a reconnect thread. For ChatService, what 1 carries a chat message
 * (an unread count is recorded, a send_msg broadcast sent and a notification posted). Any other
 * what is read as a presence update whose type name is in the Bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.ChatActivity;
import com.telrono.jiuzhenzhinan.service.ChatService;

import org.jivesoftware.smack.packet.Presence;

// 聊天页：重发计时每跳5次尝试重连一次XMPP；聊天服务：处理收到的消息(记未读、广播send_msg、通知)和出席状态
public class ChatHandler extends Handler {
	private ChatActivity activity;
	private ChatService service;

	public ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	public ChatHandler(ChatService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity != null) {
			// Ticks 1, 6, 11 and so on start a reconnect. The connection work runs on a new thread
			// so the handler's looper is not blocked.
			if (msg.what % 5 == 1) {
				new Thread(new ConnectRunnable(activity)).start();
			}
			return;
		}
		Bundle data = msg.getData();
		String from = data.getString("from");
		// The part after @ is removed, so "user1@server/res" becomes "user1". A sender without @
		// is used as it is.
		String user = from.contains("@") ? from.substring(0, from.indexOf("@")) : from;
		if (msg.what == 1) {
			String body = data.getString("body");
			ChatService.getDbHelper(service).addUnread(user);
			Intent intent = new Intent("send_msg");
			intent.putExtra("from", from);
			intent.putExtra("body", body);
			service.sendBroadcast(intent);
			ChatService.notifyMessage(service, from, user, body);
			return;
		}
		// valueOf reverses the name() that ChatPacketListener stored, so the two must stay in
		// step.
		Presence.Type type = Presence.Type.valueOf(data.getString("type"));
		if (type == Presence.Type.subscribe) {
			// Subscription requests are accepted automatically. Types other than subscribe,
			// available and unavailable are ignored.
			ChatService.sendPresence(service, Presence.Type.subscribed, from);
		} else if (type == Presence.Type.available || type == Presence.Type.unavailable) {
			Intent intent = new Intent(type == Presence.Type.available ? "friend_login" : "friend_out");
			intent.putExtra("from", from);
			service.sendBroadcast(intent);
		}
	}
}
