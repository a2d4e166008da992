/*
 * Holds the result of one request and moves it between threads as a Bundle. toBundle writes the
 * state by its enum name together with message, code, tag and data, and fromBundle rebuilds an
 * object from exactly those keys.
 */
package unnamed;

import android.os.Bundle;

import com.alrinor.library.net.LoadState;

// 老版请求结果：状态、提示、请求码、标记和返回的原始文本；经Bundle在线程间传递
public class ApiResponse {
	/**
	 * Starts as LOADING, so a new response always has a state for toBundle's state.name().
	 */
	private LoadState state = LoadState.LOADING;
	private String message;
	private int code;
	private String tag;
	/**
	 * status is not written to the bundle, so after a round trip it reads 0.
	 */
	private int status;
	private String data;

	public LoadState getState() { return state; }
	public void setState(LoadState state) { this.state = state; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("state", state.name());
		bundle.putString("message", message);
		bundle.putInt("code", code);
		bundle.putString("tag", tag);
		bundle.putString("data", data);
		return bundle;
	}

	public static ApiResponse fromBundle(Bundle bundle) {
		ApiResponse response = new ApiResponse();
		// valueOf throws when the state key is missing or is not a LoadState name, so the bundle
		// has to come from toBundle.
		response.state = LoadState.valueOf(bundle.getString("state"));
		response.message = bundle.getString("message");
		response.code = bundle.getInt("code");
		response.tag = bundle.getString("tag");
		response.data = bundle.getString("data");
		return response;
	}
}
