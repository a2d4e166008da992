/*
 * Handles the broadcast with an automatic login result: a reply that has data updates the home
 * screen's user info, and the login-in-progress flag is cleared either way.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrono.jiuzhenzhinan.HomeActivity;

// 收到LoadService自动登录的结果，更新首页的用户信息
public class LoadReceiver extends BroadcastReceiver {
	private HomeActivity activity;

	public LoadReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ApiResponse response = ApiResponse.fromBundle(intent.getExtras());
		if (response.getData() != null) {
			HomeActivity.updateUserInfo(activity, response.getData());
		}
		UserSession.setLoginInProgress(false);
	}
}
