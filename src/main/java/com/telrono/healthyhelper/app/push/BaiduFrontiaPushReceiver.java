/*
 * Receives callbacks from the Baidu push service and turns them into app actions. Bind and unbind
 * results are stored in PushPrefs, which PushHelper reads to decide whether to bind again, and tag
 * results are only logged. A pass-through message is shown as a dialog. A tapped notification's
 * custom JSON is parsed into a PushMessage, whose type picks a web page, an APK download or a
 * health-message detail screen.
 */
package com.telrono.healthyhelper.app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.alrinor.library.checkversion.RKDownloadApksService;
import com.alrinor.library.util.Logger;
import com.alrinor.library.util.StringUtils;
import com.telrono.healthyhelper.module.healthymsg.HealthyMsgDetailActivity;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.usercenter.widgets.TipDialog;
import com.telrono.jiuzhengzhinnan.R;

import java.util.List;

import org.json.JSONObject;

public class BaiduFrontiaPushReceiver extends FrontiaPushMessageReceiver {


	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		// Only a zero error code counts as success; a failure leaves the stored state untouched,
		// so PushHelper will try to bind again next time.
		if (errorCode == 0) {
			PushPrefs prefs = new PushPrefs(context);
			prefs.setPushBinded(true);
			prefs.setUserId(userId);
			prefs.setChannelId(channelId);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List sucessTags, List failTags,
			String requestId) {
		Logger.log("onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
				+ failTags + " requestId=" + requestId);
	}

	@Override
	public void onListTags(Context context, int errorCode, List tags, String requestId) {
		Logger.log("onListTags errorCode=" + errorCode + " tags=" + tags);
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		TipDialog tipDialog = new TipDialog(context);
		tipDialog.setTitle("来自" + context.getString(R.string.app_name) + "的消息");
		tipDialog.setMessage(message);
		tipDialog.setCanceledOnTouchOutside(false);
		// The receiver has no activity window, so the dialog is raised as a system alert above
		// whatever is on screen.
		tipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		tipDialog.show();
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContent) {
		// The JSON needs an int "type" and a string "content", and type 4 also needs "mId" and
		// "cId"; a missing key or bad JSON ends the method without acting. Example:
		// {"type":2,"content":"<apk url>"} with title "X" starts the download service for app "X".
		if (StringUtils.isEmpty(customContent)) {
			return;
		}
		PushMessage message = null;
		try {
			Logger.log(customContent);
			JSONObject customJson = new JSONObject(customContent);
			message = new PushMessage();
			message.type = customJson.getInt("type");

			message.content = customJson.getString("content");

			if (message.type == 4) {
				message.messageId = customJson.getString("mId");
				message.categoryId = customJson.getString("cId");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (message.type == 1) {
			Intent intent = new Intent(context, PushWebActivity.class);
			// The context here is not an activity, so starting an activity needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("url", message.content);
			// The Handler binds to the calling thread's looper and starts the page 500 ms later.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new OpenWebRunnable(this, context, intent), 500);

		} else if (message.type == 2) {
			// Type 2 uses the notification title as the app name and the content as the download
			// URL.
			Intent intent = new Intent(context, RKDownloadApksService.class);
			intent.putExtra("appname", title);
			intent.putExtra("appurl", message.content);
			context.startService(intent);
		} else if (message.type == 3) {

		} else if (message.type == 4) {
			Intent intent = new Intent(context, HealthyMsgDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only the two ids go into the HealthMessage; the detail screen receives nothing else
			// about the message.
			HealthMessage helthMessage = new HealthMessage();
			helthMessage.mId = message.messageId;
			helthMessage.cId = message.categoryId;
			intent.putExtra("news", helthMessage);
			Handler mHandler = new Handler();
			mHandler.postDelayed(new OpenDetailRunnable(this, context, intent), 500);
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List sucessTags, List failTags,
			String requestId) {
		Logger.log("onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
				+ failTags + " requestId=" + requestId);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Clears the stored ids and the bound flag so a later startPushIfNeeded binds again.
		if (errorCode == 0) {
			PushPrefs prefs = new PushPrefs(context);
			prefs.setPushBinded(false);
			prefs.setUserId(null);
			prefs.setChannelId(null);
		}
	}
}
