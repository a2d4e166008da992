/*
 * Main-thread handler for CloudSearch. Text in obj is parsed, with what as the request type.
 * Loading is stopped in every case.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.CloudSearch;

// 云检索结果：解析(what为请求类型)并停止加载状态
public class SearchHandler extends Handler {
	private CloudSearch search;

	public SearchHandler(CloudSearch search) {
		this.search = search;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message without text has nothing to parse, but still reaches stopLoading below.
		if (msg.obj != null) {
			search.parseResults((String) msg.obj, msg.what);
		}
		search.stopLoading();
	}
}
