/*
 * Answers connectivity questions from the active NetworkInfo, which is null when no network is
 * active. Both checks treat null as false.
 */
package com.alrinor.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checks only the network type, so a Wi-Fi network that is still connecting also returns
        // true.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
