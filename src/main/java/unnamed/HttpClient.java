/*
 * Posts form parameters to a URL synchronously and wraps the reply in an ApiResponse that carries
 * the caller's code and a load state. The string variants first parse an encoded query string into
 * name-value pairs.
 */
package unnamed;

import com.alrinor.library.net.HttpUtil;
import com.alrinor.library.net.LoadState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

// 老版同步POST：返回原始文本及加载状态
public class HttpClient {

	public ApiResponse requestWithCode(String url, String params, int code) throws Exception {
		return requestWithPairs(url, URLEncodedUtils.parse(params, java.nio.charset.StandardCharsets.UTF_8), code);
	}

	public ApiResponse requestWithTag(String url, String params, int code, String tag) throws Exception {
		ApiResponse response = requestWithCode(url, params, code);
		response.setTag(tag);
		return response;
	}

	public ApiResponse requestWithPairs(String url, List<NameValuePair> params, int code) throws Exception {
		String body = HttpUtil.post(url, new ArrayList(params));
		ApiResponse response = new ApiResponse();
		response.setCode(code);
		response.setData(body);
		// A null body counts as failure, a blank body as no data, and anything else as success;
		// for example, a body of two spaces gives NODATA.
		if (body == null) {
			response.setState(LoadState.LOAD_FAIL);
		} else if (body.trim().length() == 0) {
			response.setState(LoadState.NODATA);
		} else {
			response.setState(LoadState.SUCCESS);
		}
		return response;
	}
}
