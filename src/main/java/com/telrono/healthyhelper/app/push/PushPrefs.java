/*
 * Wraps a private preferences file. It records whether push is wanted, whether binding succeeded,
 * and the user and channel ids returned by binding.
 */
package com.telrono.healthyhelper.app.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {
	private SharedPreferences prefs;

	public PushPrefs(Context context) {
		prefs = context.getSharedPreferences("healthyhelperpush", Context.MODE_PRIVATE);
	}

	public void setChannelId(String channelId) {
		// commit writes synchronously, so the value is stored before the call returns.
		prefs.edit().putString("channelid", channelId).commit();
	}

	public void setPushBinded(boolean binded) {
		prefs.edit().putBoolean("pushbinded", binded).commit();
	}

	public boolean isNeedPush() {
		// Defaults to true while the key has never been written.
		return prefs.getBoolean("needpush", true);
	}

	public void setUserId(String userId) {
		prefs.edit().putString("userid", userId).commit();
	}

	public boolean isPushBinded() {
		// False until onBind stores a success.
		return prefs.getBoolean("pushbinded", false);
	}
}
