/*
 * Appends an incoming chat message to the open conversation when the broadcast comes from the peer
 * the chat activity is showing. It then scrolls the list to that newest entry.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrono.healthyhelper.module.freeask.model.AnswerItem;

class ChatMessageReceiver extends BroadcastReceiver {

	final ChatActivity chatActivity;
	
	ChatMessageReceiver(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("new_message_received".equals(action)) {
			String fromString = intent.getStringExtra("from");
			// Cuts the sender at its last @, so an address such as name@host matches the bare id
			// the activity holds.
			fromString = fromString.substring(0,
					fromString.lastIndexOf("@"));
			if (fromString.equals(chatActivity.healthyGuard.getCursor())) {
				String body = intent.getStringExtra("body");
				AnswerItem answerItem = new AnswerItem();
				answerItem.setContent(body);
				answerItem.setSelf(true);
				answerItem.setDataType(0);
				chatActivity.adapter.addItem(answerItem);
				chatActivity.listView.setSelection(chatActivity.adapter
						.getCount() - 1);
			}
		}
	}
}
