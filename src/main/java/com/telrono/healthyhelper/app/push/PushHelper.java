/*
 * Static entry points for starting Baidu push. startPushIfNeeded binds only when push is wanted
 * and no successful bind is stored; the bound flag is written later by the receiver's onBind.
 */
package com.telrono.healthyhelper.app.push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.telrono.jiuzhengzhinnan.R;

public class PushHelper {
	public static void startPushIfNeeded(Context context) {
		PushPrefs pushPrefs = new PushPrefs(context);
		if (pushPrefs.isNeedPush() && !pushPrefs.isPushBinded()) {
			bindPush(context);
		}
	}

	public static void bindPush(Context context) {
		PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, context.getResources()
				.getString(R.string.push_bid_key));
		// After starting the service with the API key from resources, this also enables
		// location-based push.
		PushManager.enableLbs(context);
	}
}
