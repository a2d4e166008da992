/*
 * Runs each request on its own new thread and delivers the ApiResponse to the listener on the main
 * thread. The target is the urlroot string resource plus the action name. A failure becomes a
 * LOAD_FAIL response with the same code, so the listener is called once per request either way.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrinor.library.net.LoadState;
import com.telrono.jiuzhengzhinnan.R;

import java.util.Iterator;
import java.util.Map;

// 非界面代码用的异步请求：后台POST到urlroot+接口名，结果回到主线程
public class HttpRequester {
	private Context context;
	private OnResponseListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnResponseListener {
		void onResponse(ApiResponse response);
	}

	public HttpRequester(Context context, OnResponseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void request(final String action, Map params, final int code) {
		// Pairs are appended as &key=value after a fixed prefix, in the map's iteration order,
		// then passed through RequestParams.encode; for example, {id=5} builds jzabc&id=5 before
		// encoding.
		final StringBuilder sb = new StringBuilder("jzabc");
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		new Thread() {
			@Override
			public void run() {
				ApiResponse response;
				try {
					response = new HttpClient().requestWithCode(context.getString(R.string.urlroot) + action,
							RequestParams.encode(sb.toString()), code);
				} catch (Exception e) {
					response = new ApiResponse();
					response.setState(LoadState.LOAD_FAIL);
					response.setCode(code);
				}
				final ApiResponse result = response;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(result);
					}
				});
			}
		}.start();
	}
}
