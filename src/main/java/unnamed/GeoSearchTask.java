/*
 * Fetches a URL with a GET request on whatever thread runs it and posts the response text to the
 * search page's handler as a message whose what is the request type.
 */
package unnamed;

import android.os.Message;

import com.alrinor.library.util.StreamUtils;
import com.telrono.jiuzhenzhinan.CloudSearch;

import java.net.HttpURLConnection;
import java.net.URL;

// 百度LBS云检索(GET)，返回的文本交给CloudSearch的SearchHandler；what为请求类型(0刷新)
public class GeoSearchTask implements Runnable {
	protected CloudSearch search;
	protected int type = 0;
	private String url;

	public GeoSearchTask(CloudSearch search, String url) {
		this.search = search;
		this.url = url;
	}

	@Override
	public void run() {
		String body = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			// Only the connect timeout is set, so a slow read can still wait for a long time.
			body = StreamUtils.readStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The message is sent even when the request failed, with a null body, so the handler must
		// accept null.
		Message msg = CloudSearch.getSearchHandler(search).obtainMessage(type, body);
		msg.sendToTarget();
	}
}
