/*
 * Stores app-wide settings in the private SharedPreferences file "healthyhelpersetting": the
 * located city and whether the guide has been shown. Each write uses commit, which writes
 * synchronously. Reads fall back to null for the city and false for the guide flag.
 */
package com.telrono.healthyhelper.module.system.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    private SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("healthyhelpersetting", Context.MODE_PRIVATE);
    }

    /**
     * This is the only synchronized method, so concurrent city saves through one instance run one
     * after another.
     */
    public synchronized void saveLocatedCity(String city) {
        preferences.edit()
                .putString("locatedcity", city)
                .commit();
    }

    public void setGuideShown(boolean guideShown) {
        preferences.edit().putBoolean("hasguide", guideShown).commit();
    }

    public boolean isGuideShown() {
        return preferences.getBoolean("hasguide", false);
    }

    public String getLocatedCity() {
        return preferences.getString("locatedcity", null);
    }
}
