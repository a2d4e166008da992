/*
 * List adapter for ChatMessage rows. The first line is the message text. The second line is the
 * doctor's hospital for incoming messages, or a failure note for outgoing ones that were not sent.
 * getView aligns incoming rows left and outgoing rows right.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 聊天消息: 医生发来的靠左, 自己发的靠右, 未发出的标出
 */
public class ChatAdapter extends BaseListAdapter {
	private String doctorHospital;

	public ChatAdapter(Context context, String userAvatarUrl, String doctorHospital) {
		super(context);
		this.doctorHospital = doctorHospital;
	}

	public void setMessages(ArrayList messages) {
		// Replaces the list reference, and later prepend and add calls change that same list.
		items = messages;
		notifyDataSetChanged();
	}

	public void prependMessages(ArrayList messages) {
		// Inserting at index 0 puts the older batch above the current messages and keeps its
		// internal order.
		items.addAll(0, messages);
		notifyDataSetChanged();
	}

	public void addMessage(ChatMessage message) {
		items.add(message);
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		ChatMessage message = (ChatMessage) item;
		if (message.isIncoming()) {
			return new String[] {message.getContent(), doctorHospital};
		}
		// A sent outgoing message gets no second line, while an unsent one is labelled 发送失败.
		return new String[] {message.getContent(), message.isSent() ? null : "发送失败"};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The row from super must contain the text1 and text2 views, and both take the same
		// alignment.
		int gravity = ((ChatMessage) items.get(position)).isIncoming() ? Gravity.LEFT : Gravity.RIGHT;
		((TextView) view.findViewById(android.R.id.text1)).setGravity(gravity);
		((TextView) view.findViewById(android.R.id.text2)).setGravity(gravity);
		return view;
	}
}
