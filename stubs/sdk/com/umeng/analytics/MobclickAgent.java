// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): page/session stats go to a remote service, nothing to do.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }
}
