// Stand-in for the Baidu navigation native coordinate tools (com.baidu.nplatform.comjni.tools.JNITools): spherical Mercator in Java.
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

public class JNITools {
    private static final double R = 6378137;

    /**
     * Plain spherical Mercator here, unlike the SDK's native LL2MC, which uses Baidu's own
     * Mercator, so the values differ from the SDK's.
     */
    public static Bundle LL2MC(double longitude, double latitude) {
        Bundle b = new Bundle();
        b.putInt("MCx", (int) Math.round(R * Math.toRadians(longitude)));
        b.putInt("MCy", (int) Math.round(R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2))));
        return b;
    }

    public static Bundle MC2LL(int x, int y) {
        Bundle b = new Bundle();
        b.putDouble("LLx", Math.toDegrees(x / R));
        b.putDouble("LLy", Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2));
        return b;
    }
}
