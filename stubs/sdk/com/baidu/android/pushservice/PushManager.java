// Stand-in for the Baidu push client (com.baidu.android.pushservice.PushManager): the push server is remote, so startWork
// answers the bind itself, by the same broadcast the push service sends (ids derived from the api key and the device).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        boolean ok = loginType == PushConstants.LOGIN_TYPE_API_KEY && apiKey != null && apiKey.length() > 0;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject params = new JSONObject();
        try {
            params.put("appid", ok ? Integer.toString(Math.abs(apiKey.hashCode())) : "");
            params.put("user_id", ok ? Integer.toString(Math.abs((apiKey + device).hashCode())) : "");
            params.put("channel_id", ok ? Integer.toString(Math.abs((device + apiKey).hashCode())) : "");
        } catch (JSONException e) {
            // keys are plain strings
        }
        JSONObject content = new JSONObject();
        try {
            content.put("response_params", params);
            content.put("request_id", Long.toString(System.currentTimeMillis()));
        } catch (JSONException e) {
            // keys are plain strings
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, ok ? 0 : 30602);
        intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString().getBytes());
        context.sendBroadcast(intent);
    }

    public static void enableLbs(Context context) {
    }
}
