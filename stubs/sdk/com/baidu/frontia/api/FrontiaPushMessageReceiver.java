// Stand-in for the Baidu Frontia push receiver base (com.baidu.frontia.api.FrontiaPushMessageReceiver): turns the push service
// broadcasts (bind answer, message, notification click) into the callbacks.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;

import org.json.JSONObject;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only message, notification-click and bind broadcasts become callbacks here. onUnbind,
        // onSetTags, onDelTags and onListTags are never called by this stub, whereas the real
        // receiver calls them for the matching service answers.
        String action = intent.getAction();
        if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVE.equals(action)
                && PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
            int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            String appid = null, userId = null, channelId = null, requestId = null;
            try {
                JSONObject content = new JSONObject(new String(intent.getByteArrayExtra(PushConstants.EXTRA_CONTENT)));
                JSONObject params = content.getJSONObject("response_params");
                appid = params.getString("appid");
                userId = params.getString("user_id");
                channelId = params.getString("channel_id");
                requestId = content.getString("request_id");
            } catch (Exception e) {
                errorCode = errorCode == 0 ? 30600 : errorCode;
            }
            onBind(context, errorCode, appid, userId, channelId, requestId);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List successTags, List failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List successTags, List failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
