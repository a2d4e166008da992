/*
 * Asks a server whether a newer app version exists and, if it does, offers to download it.
 * onHandleIntent runs on the IntentService worker thread. It posts version parameters to the
 * configured URL, URL-decodes the reply as UTF-8, parses it as JSON and sends the outcome to
 * VersionHandler, which runs on the thread that created the service. VersionHandler then shows the
 * update dialog, or a toast that the app is current when the caller set "isNeedTip". Choosing
 * update starts RKDownloadApksService.
 */
package com.alrinor.library.checkversion;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.alrinor.library.R;
import com.alrinor.library.net.HttpUtil;
import com.alrinor.library.net.VersionParams;
import com.alrinor.library.util.AppInfo;
import com.alrinor.library.widgets.ConfirmDialog;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RKCheckVersionService extends IntentService {
	/**
	 * Created with the service, so its messages run on that thread, not on the onHandleIntent
	 * worker.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new VersionHandler(this);
	/**
	 * Written on the worker thread before the message is sent, then read by VersionHandler; it
	 * defaults to false, so there is no toast unless one was asked for.
	 */
	boolean needTip;

	public RKCheckVersionService() {
		super("RKCheckVersionService");
	}

	void showUpdateDialog(final String appUrl) {
		final ConfirmDialog dialog = new ConfirmDialog(RKCheckVersionService.this);
		dialog.setMessage(AppInfo.getAppName(RKCheckVersionService.this)
				+ "有新版可以更新哦~");
		dialog.setCanceledOnTouchOutside(false);
		// The system alert window type lets the dialog appear from a Service, which has no
		// activity window to attach to.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setPositiveButton("更新", new UpdateClickListener(RKCheckVersionService.this, appUrl));
		dialog.show();
	}

	private void handleVersionResponse(JSONObject obj) throws JSONException {
	
		int result = obj.getInt("data");
		Message msg = handler.obtainMessage();
		// Only -1 triggers an update; the reply must then include "download", or getString throws
		// and onHandleIntent swallows the error.
		if (result == -1) {
			String appUrl = obj.getString("download");
			msg.what = 0;
			msg.obj = appUrl;
		} else {
			msg.what = 1;
		}
		handler.sendMessage(msg);
	}

	final void startDownload(final String appUrl) {
		Intent intent = new Intent(RKCheckVersionService.this,
				RKDownloadApksService.class);
		// These keys must match the ones read in RKDownloadApksService.onStartCommand.
		intent.putExtra("appname", AppInfo.getAppName(RKCheckVersionService.this));
		intent.putExtra("appurl", appUrl);
		RKCheckVersionService.this.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		needTip = intent.getBooleanExtra("isNeedTip", false);
		ArrayList params = VersionParams.buildVersionParams(this);
		String url = getString(R.string.url_check_version);
		
		try {
			String result = HttpUtil.post(url, params);
			if (result != null) {
				result = URLDecoder.decode(result, "UTF-8");
			}
			JSONObject obj = new JSONObject(result);
			handleVersionResponse(obj);
		} catch (Exception e) {
			// Network, decoding and JSON errors are only printed, and no message is sent, so the
			// user sees nothing even when a tip was requested.
			e.printStackTrace();
		}

	}
}
