/*
 * Builds the login request map and turns the server's reply into a UserProfile. Call
 * setCredentials first, because buildParams sends the stored name and password and parseResponse
 * copies the stored username into the profile. buildParams sets the application flag to true, and
 * parseResponse sets it back to false. After parsing, getStatus and getMessage give the server
 * status and message, or a fixed network-error text.
 */
package com.telrono.healthyhelper.module.usercenter.login;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTask {

	private String message;
	private int status;
	private String username;
	private String password;

	public LoginTask() {

	}

	public UserProfile parseResponse(Result result) {
		((HHApplication) HHApplication.getInstance()).setFlag(false);
		if (result.getState() == LoadState.SUCCESS) {
			try {
				// The body is URL-decoded as UTF-8 before JSON parsing; a malformed body or a
				// missing key throws and is caught below.
				JSONObject json = new JSONObject(URLDecoder.decode(
						result.getMessage(), "UTF-8"));
				status = json.getInt("status");
				message = json.getString("msg");
				// Only a positive status yields a profile; zero or below returns null, with the
				// server's msg left in message.
				if (status > 0) {
					JSONArray data = json.getJSONArray("datas");
					// Only the first entry of datas is read; an empty array throws and ends in the
					// catch.
					JSONObject user = data.getJSONObject(0);
					UserProfile up = new UserProfile();
					up.setStatus(String.valueOf(status));
					up.setUsername(username);
					up.setNickname(user.getString("nickname"));
					up.setBirthday(user.getString("birthday"));
					up.setSex(user.getString("sex"));
					up.setAge(user.getString("age"));
					up.setImgUrl(user.getString("imgurl"));
					up.setPoint(user.getInt("point"));
					int modify = user.getInt("modify");
					if (modify != 1) {
						// 清除头像的缓存
						ImageLoader.getInstance().removeCache(up.getImgUrl());
					}
					return up;
				}
			} catch (Exception e) {
				// Any parse failure, including a missing field, replaces the server message with
				// the fixed network-error text.
				message = "\u7f51\u7edc\u4e0d\u7ed9\u529b";//不给力 
				e.printStackTrace();
			}
		} else {
			message = "\u7f51\u7edc\u4e0d\u7ed9\u529b";//不给力 
		}
		// On a non-success load state, status keeps its value from the previous call.
		return null;
	}

	public HashMap buildParams() {
		((HHApplication) HHApplication.getInstance()).setFlag(true);
		HashMap params = new HashMap();
		params.put("name", username);
		params.put("opwd", password);
		// 登录
		params.put("type", "login");
		// 提交请求的页面（模块）
		params.put("m", "appuserv4");
		return params;
	}

	public void setCredentials(String user, String password) {
		this.username = user;
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
