/*
 * Chat message content with two flags. incoming picks left alignment and the doctor line in
 * ChatAdapter. sent being false marks an outgoing message as failed.
 */
package unnamed;

/**
 * 一条聊天消息
 */
public class ChatMessage {
	private String content;
	private boolean incoming;
	private boolean sent;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public boolean isIncoming() { return incoming; }
	public void setIncoming(boolean incoming) { this.incoming = incoming; }
	public boolean isSent() { return sent; }
	public void setSent(boolean sent) { this.sent = sent; }
}
