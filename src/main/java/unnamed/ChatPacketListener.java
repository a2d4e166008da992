/*
 * Runs on Smack's thread. It copies each packet's sender and body or presence type into a Bundle
 * and sends it to ChatService's handler, so the handling happens on that handler's looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.telrono.jiuzhenzhinan.service.ChatService;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

// 收到的XMPP消息和出席状态交给ChatService的Handler在主线程处理(1 消息，2 出席)
public class ChatPacketListener implements PacketListener {
	private ChatService service;

	public ChatPacketListener(ChatService service) {
		this.service = service;
	}

	@Override
	public void processPacket(Packet packet) {
		// Packets without a sender are dropped, because ChatHandler needs "from" to derive the
		// user.
		if (packet.getFrom() == null) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("from", packet.getFrom());
		Message msg;
		if (packet instanceof org.jivesoftware.smack.packet.Message) {
			String body = ((org.jivesoftware.smack.packet.Message) packet).getBody();
			if (body == null) {
				// Messages without a body are dropped before a Handler message is taken.
				return;
			}
			data.putString("body", body);
			msg = service.handler.obtainMessage(1);
		} else {
			// Stored as name() so that ChatHandler can rebuild it with valueOf.
			data.putString("type", ((Presence) packet).getType().name());
			msg = service.handler.obtainMessage(2);
		}
		msg.setData(data);
		service.handler.sendMessage(msg);
	}
}
