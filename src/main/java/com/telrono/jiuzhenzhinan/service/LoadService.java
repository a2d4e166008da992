/*
 * Runs one HTTP request per intent on the IntentService worker thread and broadcasts the result
 * under the "LoadService" action. It reads the requestCode, url, pageName and param extras, and
 * both success and failure end in a broadcast of the response bundle.
 */
package com.telrono.jiuzhenzhinan.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.ApiResponse;
import unnamed.HttpClient;
import com.alrinor.library.net.LoadState;
import unnamed.RequestParams;

public class LoadService extends IntentService
{
	protected String url;
	protected String errorMessage = "网络不给力";
	protected String successMessage = "加载成功";

	public LoadService()
	{
		super("loadservice");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		int requestCode = intent.getIntExtra("requestCode", -1);
		url = intent.getStringExtra("url");
		String pageName = intent.getStringExtra("pageName");
		String param = intent.getStringExtra("param");
		ApiResponse r;
		try
		{
			HttpClient c = new HttpClient();
			r = c.requestWithCode(url + pageName,
					RequestParams.encode("jzabc" + param), requestCode);
			if (LoadState.SUCCESS == r.getState())
			{
				r.setMessage(successMessage);
			} else
			{
				r.setMessage(errorMessage);
			}
		} catch (Exception e)
		{
			// Any exception becomes a failed response with the error message and the caller's
			// request code, so listeners still receive a reply.
			r = new ApiResponse();
			r.setState(LoadState.LOAD_FAIL);
			r.setMessage(errorMessage);
			r.setCode(requestCode);
			e.printStackTrace();
		}
		Intent intent1 = new Intent("LoadService");
		intent1.putExtras(r.toBundle());
		sendBroadcast(intent1);
	}
}
