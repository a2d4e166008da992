/*
 * Binds to one private preferences file chosen by name.
 */
package com.telrono.healthyhelper.module.nearbyhospital.preference;

import android.content.Context;
import android.content.SharedPreferences;

// SharedPreferences 存取
public class PreferenceStore {
    private SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }
}
