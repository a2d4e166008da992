/*
 * Handles each start intent with three steps in order. First it registers the device with the
 * server until the server confirms. Then it fetches app state, dropping cached lists when the
 * server's cache version rises. Last it uploads a stored error log. All three requests carry the
 * device query string from buildRequestParams and go to paths under the urlroot resource. Each
 * step swallows its own exceptions, so a failure in one step does not stop the next.
 */
package com.telrono.jiuzhenzhinan.service;

import android.app.IntentService;
import android.content.Intent;

import com.telrono.jiuzhengzhinnan.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResponse;
import com.alrinor.library.util.AppInfo;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.util.DeviceInfo;
import unnamed.HttpClient;
import unnamed.PrefsHelper;
import unnamed.RequestParams;

public class Appinfo extends IntentService {
	private PrefsHelper prefs;

	public Appinfo() {
		super("debug****");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		registerApp();
		syncCacheState();
		reportError();
	}

	private void registerApp() {
		prefs = new PrefsHelper(this, "appinfo");
		// The "init" flag makes registration happen only once: it is stored only after a
		// confirming reply, and later runs then skip the request.
		if (!prefs.getBoolean("init", false)) {
			try {
				HttpClient httpClient = new HttpClient();
				ApiResponse response = httpClient.requestWithCode(getResources()
						.getString(R.string.urlroot) + "appmobile.axd",
						RequestParams.encode(buildRequestParams()), 0);
				String content = response.getData();
				// Only the one-character reply "1" counts; "10" or "1 " leave the flag unset, so
				// registration is tried again on the next run.
				if (content.length() == 1
						&& content.contains("1")) {
					prefs.putBoolean("init", true);
				}
			} catch (Exception e) {
			}
		}
	}

	private void syncCacheState() {
		try {
			HttpClient httpClient = new HttpClient();
			String content1;
			ApiResponse response = httpClient.requestWithCode(getResources()
					.getString(R.string.urlroot) + "appmobileapply.axd",
					RequestParams.encode(buildRequestParams() + "&control=login"), 0);
			content1 = response.getData();
			// "-1" means no update. Any other reply must be JSON whose "datas" array holds at
			// least one object with "cachestate"; otherwise the parse throws, the exception is
			// ignored, and neither the version check nor the save happens.
			if (!content1.equals("-1")) {
				JSONObject result = new JSONObject(content1);
				JSONArray array = result.getJSONArray("datas");
				JSONObject obj = array.getJSONObject(0);
				int ver = obj.getInt("cachestate");
				checkCacheVersion(ver);
				saveUpdateInfo(content1);
			}
		} catch (Exception e) {
		}
	}

	private void saveUpdateInfo(String content) {
		FileStore store = new FileStore(this);
		store.writeFile("updateinfo", content);
	}

	private void checkCacheVersion(int ver) {
		int oldVer;
		PrefsHelper prefs = new PrefsHelper(this, "cachalistVer");
		// The new version is stored before the comparison. With a stored 3 and a server 4, list1
		// and list2 are deleted and 4 is stored, so a later 4 leaves the lists alone.
		oldVer = prefs.getInt("ver");
		prefs.putInt("ver", ver);

		if (oldVer < ver) {
			this.deleteFile("list1");
			this.deleteFile("list2");
		}
	}

	private void reportError() {
		FileStore cityCache = new FileStore(getApplicationContext());
		String error;
		try {
			error = cityCache.readFile("apperror");
			
			// Logs shorter than five characters are not sent. The file is deleted only on a reply
			// of exactly "1", so a failed upload is retried on the next run.
			if (error.length() >= 5) {
				String str = buildRequestParams() + "&action=yichang&message="
						+ error;
				HttpClient httpClient = new HttpClient();
				ApiResponse response1 = httpClient.requestWithCode(getResources()
						.getString(R.string.urlroot) + "appquestion.axd",
						RequestParams.encode(str), 0);
				String content = response1.getData();
				if (content.length() == 1 && content.equals("1")) {
					deleteFile("apperror");
				}
			}
		} catch (Exception e) {
		}
	}
	
	public String buildRequestParams() {
		String imei = DeviceInfo.getImei(this);
		String imsi = DeviceInfo.getImsi(this);
		String type = DeviceInfo.getModel(this);
		String brand = DeviceInfo.getBrand(this);
		// The string starts with a fixed prefix followed by IMEI, IMSI, brand, model, OS version,
		// apply number and source; %S prints the source string in upper case.
		return String.format("jzabc&IMEI=%s&IMSI=%s&brand=%s&type=%s&systemno=%s&applyno=%s&source=%S",
				imei,
				imsi, brand, type, DeviceInfo.getSystemVersion(),
				AppInfo.getApplyNo(this), getResources()
						.getString(R.string.appfrom));
	}

}
