/*
 * Base activity that runs form-style HTTP requests on background threads and delivers an
 * ApiResponse to the subclass's ResultCallback. Each request method flattens its parameter map
 * into an "&key=value" string and starts a worker thread. With no network, it instead calls the
 * callback at once with an UNCONNECT result and the no-network message. Workers prefix and encode
 * the string, call HttpClient, set the success or failure message from resources, and post the
 * result as a Bundle to the ResponseHandler built with this activity. Clearing callback in
 * onDestroy stops workers that finish later from posting.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrono.jiuzhengzhinnan.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiResponse;
import unnamed.HttpClient;
import com.alrinor.library.net.LoadState;
import com.alrinor.library.util.NetworkUtil;
import unnamed.RequestParams;
import unnamed.ResponseHandler;

public class BaseActivity extends Activity {
	protected String urlRoot;
	protected String loadFailMessage;
	protected String loadSuccessMessage;
	protected String noNetworkMessage;
	protected DisplayMetrics displayMetrics;
	/**
	 * Set by subclasses before they request. When it is null, offline results are dropped and
	 * workers skip posting.
	 */
	public ResultCallback callback;
	public interface ResultCallback{
		void onResult(ApiResponse result);
	}
	public Dialog dialog;
	@Override
	protected void onDestroy() {
		callback = null;
		super.onDestroy();
	}

	/**
	 * Workers post their result bundles here rather than calling callback from their own thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ResponseHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayMetrics = new DisplayMetrics();
		// Screen metrics are captured once here. getContentHeight and getContentWidth return these
		// values, while getDisplayHeight and getDisplayWidth query the display on each call.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		urlRoot = getResources().getString(R.string.urlroot);
		loadFailMessage = getResources().getString(R.string.load_loadfail);
		loadSuccessMessage = getResources().getString(com.betrayal.rkwidgets.R.string.load_success);
		noNetworkMessage = getResources().getString(R.string.load_unnet);
	}

	protected int getContentHeight(){
		return displayMetrics.heightPixels;
	}

	protected int getContentWidth(){
		return displayMetrics.widthPixels;
	}

	protected void request(String url,Map<String,String> params){
		if(isNetworkAvailable()){
			StringBuilder sb = new StringBuilder();
			// Each entry adds a leading "&", so {a=1, b=2} gives "&a=1&b=2" in the map's iteration
			// order, and an empty map gives "". Keys and values are appended as they are.
			for(Map.Entry<String, String> entry : params.entrySet()){
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
			String data = sb.toString();
			new RequestThread(url,data).start();
		}else{
	        // Offline results go to the callback synchronously on the caller's thread, without
	        // passing through the handler.
	        ApiResponse result = new ApiResponse();
	        result.setState(LoadState.UNCONNECT);
	        result.setMessage(noNetworkMessage);
	        if (callback!= null){
	        	callback.onResult(result);
	        }
		}
	}

	/**
	 * Same as request, but the code travels with the result, including the offline result, so one
	 * callback can tell requests apart.
	 */
	protected void requestWithCode(String url,Map<String,String> params, int code){
		if(isNetworkAvailable()){
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, String> entry : params.entrySet()){
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
			String data = sb.toString();
			new RequestThread(url,data,code).start();
		}else{
	        ApiResponse result = new ApiResponse();
	        result.setState(LoadState.UNCONNECT);
	        result.setCode(code);
	        result.setMessage(noNetworkMessage);
	        if (callback!= null){
	        	callback.onResult(result);
	        }
		}
	}


	/**
	 * Also carries a tag. A non-null tag makes the worker call requestWithTag on the client
	 * instead of requestWithCode.
	 */
	protected void requestWithTag(String url, Map<String, String> params, int code, String tag){
		if(isNetworkAvailable()){
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, String> entry : params.entrySet()){
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
			String data = sb.toString();
			new RequestThread(url,data,code, tag).start();
		}else{
	        ApiResponse result = new ApiResponse();
	        result.setState(LoadState.UNCONNECT);
	        result.setCode(code);
	        result.setTag(tag);
	        result.setMessage(noNetworkMessage);
	        if (callback!= null){
	        	callback.onResult(result);
	        }
		}
	}

	/**
	 * Sends the header entries as extra name-value pairs ahead of the encoded parameters, using
	 * PostListThread.
	 */
	protected void requestWithHeaders(String url,Map<String,String> params, Map<String,String> headers, int code){
		if(isNetworkAvailable()){
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, String> entry : params.entrySet()){
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
			String data = sb.toString();
			new PostListThread(url,data,headers,code).start();
		}else{
	        ApiResponse result = new ApiResponse();
	        result.setState(LoadState.UNCONNECT);
	        result.setMessage(noNetworkMessage);
	        if (callback!= null){
	        	callback.onResult(result);
	        }
		}
	}

	final class RequestThread extends Thread implements Runnable {

		/**
		 * Each thread owns a single Message, so it posts at most once.
		 */
		Message message = new Message();
		ApiResponse result;
		String url;
		String params;
		int code = 0;
		String tag = null;

		public RequestThread(String url, String params) {
			this.url = url;
			this.params = params;
		}

		public RequestThread(String url, String params, int code) {
			this.url = url;
			this.params = params;
			this.code = code;
		}

		public RequestThread(String url, String params, int code, String tag) {
			this.url = url;
			this.params = params;
			this.code = code;
			this.tag = tag;
		}

		@Override
		public void run() {
			super.run();
			try {
				HttpClient client = new HttpClient();
				// The worker prepends "jzabc", so "&a=1" is encoded as "jzabc&a=1". The path is
				// appended to urlRoot.
				String oldParams = "jzabc" + params;
				if(tag != null){
					result = client.requestWithTag(urlRoot + url, RequestParams.encode(oldParams), code, tag);
				}else{
					result = client.requestWithCode(urlRoot + url, RequestParams.encode(oldParams), code);
				}
				// The returned message is replaced: SUCCESS gets loadSuccessMessage, and any other
				// state gets loadFailMessage.
				if (LoadState.SUCCESS == result.getState()){
					result.setMessage(loadSuccessMessage);
				}else{
					result.setMessage(loadFailMessage);
				}
			} catch (Exception e) {
				// Any exception, including one from the client, becomes a LOAD_FAIL result that
				// keeps the request code.
				result = new ApiResponse();
				result.setState(LoadState.LOAD_FAIL);
				result.setCode(code);
				result.setMessage(loadFailMessage);
				e.printStackTrace();
			}
			// Checked just before posting, so a callback cleared in onDestroy suppresses the
			// message.
			if(callback != null){
				message.setData(result.toBundle());
				handler.sendMessage(message);
			}
		}
	}

	final class PostListThread extends Thread implements Runnable{
		ApiResponse result;
		Message message = new Message();
		String url;
		String params;
		Map<String,String> headers;
		int code;
		public PostListThread(String url, String params,Map<String,String> headers,int code) {
			this.url = url;
			this.params = params;
			this.headers = headers;
			this.code = code;
		}
		@Override
		public void run() {
			super.run();
			try {
				HttpClient client = new HttpClient();
				List<NameValuePair> listParams = new LinkedList<NameValuePair>();
				// Header entries go into the pair list first, followed by the pairs
				// RequestParams.encodeToPairs makes from the "jzabc"-prefixed parameter string.
				for(Map.Entry<String, String> entry : headers.entrySet()){
					listParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				listParams.addAll(RequestParams.encodeToPairs("jzabc" + params));
				result = client.requestWithPairs(urlRoot + url, listParams,code);
				if (LoadState.SUCCESS == result.getState()){
					result.setMessage(loadSuccessMessage);
				}else{
					result.setMessage(loadFailMessage);
				}
			}catch (Exception e) {
				result = new ApiResponse();
				result.setState(LoadState.LOAD_FAIL);
				result.setMessage(loadFailMessage);
				e.printStackTrace();
				System.out.println("e=" + e.toString());
			}
			if (callback!= null){
				message.setData(result.toBundle());
				handler.sendMessage(message);
			}
		}
	}

	protected boolean isNetworkAvailable() {
		return NetworkUtil.isConnected(this);
	}

	public int getDisplayWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getDisplayHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	public void showABCDialog(View view) {
		// The dialog is built only once. Later calls re-show it with the first view and ignore the
		// view passed in.
		if (dialog == null) {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.addContentView(view, params);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Sized to the full display with a transparent background, so the supplied view fills
			// the screen.
			lp.height = getDisplayHeight();
			lp.width = getDisplayWidth();
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(com.betrayal.rkwidgets.R.color.transparent);
			window.setGravity(Gravity.CENTER);
		}
		dialog.show();
	}
}
