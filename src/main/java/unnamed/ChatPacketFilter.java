/*
 * Smack packet filter that passes Messages of type chat and every Presence. Other message types
 * and all other packets are rejected.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.service.ChatService;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

// 只接收聊天消息和出席状态
public class ChatPacketFilter implements PacketFilter {

	public ChatPacketFilter(ChatService service) {
	}

	@Override
	public boolean accept(Packet packet) {
		return (packet instanceof Message && ((Message) packet).getType() == Message.Type.chat) || packet instanceof Presence;
	}
}
