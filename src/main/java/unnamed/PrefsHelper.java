/*
 * Thin wrapper over one private SharedPreferences file opened by name. getInt defaults to 0,
 * getBoolean uses the default passed in, and each put commits synchronously before it returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// 按名称取用的偏好设置
public class PrefsHelper {
	private SharedPreferences preferences;

	public PrefsHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
