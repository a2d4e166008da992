/*
 * Reacts to presence and message broadcasts for the online-doctor list. The sender, cut at its
 * last @, is searched for in the activity's onlineList, and broadcasts about anyone not in that
 * list are dropped. A login adds the doctor to the adapter and a logout removes them, each with a
 * toast that starts with the doctor's name. A new message only refreshes the list.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.model.PagedRecord;

import java.util.Iterator;

class FriendStatusReceiver extends BroadcastReceiver {

	final OnlineAskActivity onlineActivity;

	FriendStatusReceiver(OnlineAskActivity activity) {
		onlineActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any exception raised inside, for example from a sender without an @, is printed and the
		// broadcast is ignored.
		try {
			PagedRecord friendProfile;
			Iterator activeIterator;
			String from = intent.getStringExtra("from");
			from = from.substring(0, from.lastIndexOf("@"));
			activeIterator = onlineActivity.onlineList.iterator();
			friendProfile = null;
			while (activeIterator.hasNext()) {
				PagedRecord tempRecord = (PagedRecord) activeIterator.next();
				if (tempRecord.getCursor().equals(from)) {
					friendProfile = tempRecord;
					break;
				}
			}
			if (friendProfile == null) {
				return;
			}
			String toast = friendProfile.getName();
			if ("friend_login".equals(action)) {
				onlineActivity.adapter.addDoctor(friendProfile);
				ToastHelper.show((new StringBuilder()).append(toast).append("上线").toString());
			} else if ("friend_out".equals(action)) {
				onlineActivity.adapter.removeDoctor(friendProfile);
				ToastHelper.show((new StringBuilder()).append(toast).append("下线").toString());
			} else if ("new_message_received".equals(action)) {
				onlineActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
