/*
 * Reads and writes the logged-in user's fields in the private "user" preferences. Every
 * getInstance call builds a new wrapper, but they all share that one file, so a value set through
 * one wrapper is seen by the others. Strings read as "" and booleans as false when never set, and
 * each setter commits at once. Only the login-in-progress flag lives in a static field, and it is
 * never saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrono.jiuzhenzhinan.service.XApplication;

// 登录用户的信息，存放在偏好设置"user"中
public class UserSession {
	/**
	 * Process-wide and in memory only, so it is false again after the process restarts.
	 */
	private static boolean loginInProgress = false;
	private SharedPreferences prefs;

	private UserSession(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static UserSession getInstance(Context context) {
		return new UserSession(context);
	}

	public static boolean isAutoLogin() {
		// Goes through XApplication.getInstance() instead of a caller's Context.
		return getInstance(XApplication.getInstance()).prefs.getBoolean("autoLogin", false);
	}

	public static void setLoginInProgress(boolean inProgress) {
		loginInProgress = inProgress;
	}

	/**
	 * An instance method over the static flag, so all instances report the same value.
	 */
	public boolean isLoginInProgress() {
		return loginInProgress;
	}

	private String get(String key) {
		return prefs.getString(key, "");
	}

	private void put(String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		prefs.edit().putString(key, value).commit();
	}

	public void setAutoLogin(boolean autoLogin) { prefs.edit().putBoolean("autoLogin", autoLogin).commit(); }
	public boolean isLoggedIn() { return prefs.getBoolean("loggedIn", false); }
	public void setLoggedIn(boolean loggedIn) { prefs.edit().putBoolean("loggedIn", loggedIn).commit(); }
	public String getUserId() { return get("userId"); }
	public void setUserId(String userId) { put("userId", userId); }
	public String getUserName() { return get("username"); }
	public void setUsername(String username) { put("username", username); }
	public String getPassword() { return get("password"); }
	public void setPassword(String password) { put("password", password); }
	public String getNickName() { return get("nickname"); }
	public void setNickname(String nickname) { put("nickname", nickname); }
	public String getAvatarUrl() { return get("avatarUrl"); }
	public void setAvatarUrl(String avatarUrl) { put("avatarUrl", avatarUrl); }
	public void setUserType(String userType) { put("userType", userType); }
	public String getSex() { return get("sex"); }
	public void setSex(String sex) { put("sex", sex); }
	public void setAge(String age) { put("age", age); }
	public String getBirthday() { return get("birthday"); }
	public void setBirthday(String birthday) { put("birthday", birthday); }
	public String getEmail() { return get("email"); }
	public void setEmail(String email) { put("email", email); }
	public String getQq() { return get("qq"); }
	public void setQq(String qq) { put("qq", qq); }
	public void setProvince(String province) { put("province", province); }
	public void setCity(String city) { put("city", city); }
}
