// Stand-in for the Baidu navigation SDK statistics upload (com.baidu.navisdk.util.common.BNStatisticsManager): a remote service, does nothing.
package com.baidu.navisdk.util.common;

import android.content.Context;

public class BNStatisticsManager {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
