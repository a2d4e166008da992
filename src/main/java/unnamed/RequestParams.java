/*
 * Builds the old API's form body. Signer encrypts the raw string with the auth_key resource into
 * an "auth" pair, followed by an "apiid" pair from app_id. encode joins those pairs into one
 * URL-encoded form string.
 */
package unnamed;

import com.alrinor.library.net.Signer;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 老版请求参数："jzabc&k=v..."加密成auth字段，连同apiid一起提交
public class RequestParams {

	/**
	 * Pair order is fixed: auth first, then apiid. Any exception from Signer propagates to the
	 * caller.
	 */
	public static List<NameValuePair> encodeToPairs(String raw) throws Exception {
		XApplication app = XApplication.getInstance();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("auth", Signer.encrypt(raw, app.getString(R.string.auth_key))));
		pairs.add(new BasicNameValuePair("apiid", app.getString(R.string.app_id)));
		return pairs;
	}

	public static String encode(String raw) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : encodeToPairs(raw)) {
			if (sb.length() > 0) sb.append("&");
			// Values are URL-encoded as UTF-8 so an '&' or '=' inside the encrypted text can't
			// split fields. Names are appended as they are. Example: (auth, X) and (apiid, Y) give
			// "auth=X'&apiid=Y'", where X' and Y' are the encoded values.
			sb.append(pair.getName()).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
