/*
 * Builds the form parameters for an API call: a signed auth value and the app id. The caller's
 * map, device fields, an app number and the current time are joined into one string.
 * Signer.encrypt turns that string into auth, using the auth_key string as the key.
 */
package com.alrinor.library.net;

import android.content.Context;

import com.alrinor.library.R;
import com.alrinor.library.util.AppInfo;
import com.alrinor.library.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ApiParams {

	private static  String encryptAuth(String raw, Context context) {
		String auth = "";
		try {
			auth = Signer.encrypt(raw, context.getString(R.string.auth_key));
		} catch(Exception e) {
			// On any failure auth stays an empty string, and the request is sent with it.
			e.printStackTrace();
		}
		return auth;
	}
		
	public static ArrayList buildParams(HashMap params, Context context) {
		// Only these two pairs are returned. The caller's entries reach the server only inside the
		// encrypted auth text.
		ArrayList result = new ArrayList();
		// auth和apiid为公共参数
		result.add(new BasicNameValuePair("auth", encryptAuth(buildSignString(params, context), context)));
		result.add(new BasicNameValuePair("apiid", context.getString(R.string.app_id)));
		return result;
	}
	
	private static String buildSignString(HashMap params, Context context) {
    	StringBuilder str = new StringBuilder();
    	str.append("jzabc");
    	// Keys and values must be Strings or the casts throw ClassCastException, and HashMap gives
    	// no set order. A map holding only page=2 yields the fixed prefix followed by
    	// &page=2&IMEI=…&time=<current millis>.
    	Iterator<?> iter = params.entrySet().iterator();  
    	while (iter.hasNext()) {  
    		Map.Entry<?, ?> entry = (Map.Entry<?, ?>)iter.next();  
    		Object key = entry.getKey();  
    		Object val = entry.getValue();
    		str.append("&");
    		str.append((String) key);
    		str.append("=");
    		str.append((String) val);  
    	}
    	// 设备和应用参数依次追加到字符串后
    	str.append("&IMEI=");
    	str.append(DeviceInfo.getImei(context));
    	str.append("&IMSI=");
    	str.append(DeviceInfo.getImsi(context));
    	str.append("&brand=");
    	str.append(DeviceInfo.getBrand(context));
    	str.append("&systemno=");
    	str.append(DeviceInfo.getSystemVersion());
    	str.append("&applyno=");
    	str.append(AppInfo.getApplyNo(context));
    	str.append("&time=");
    	// The millisecond timestamp makes the signed text differ on each call, even for identical
    	// parameters.
    	str.append(System.currentTimeMillis());
    	return str.toString();
    }
}
