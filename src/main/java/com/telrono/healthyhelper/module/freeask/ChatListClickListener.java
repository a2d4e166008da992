/*
 * Collapses the chat screen's ask bar whenever any row of its message list is tapped, reaching the
 * bar through the activity it was built with.
 */
package com.telrono.healthyhelper.module.freeask;

import android.view.View;
import android.widget.AdapterView;

class ChatListClickListener implements AdapterView.OnItemClickListener {
	
	final ChatActivity chatActivity;
	
	ChatListClickListener(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		chatActivity.askBar.collapse();
	}

}
