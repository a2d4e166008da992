// Stand-in for the Baidu offer wall (com.baidu.mobads.appoffers.OffersManager): no offers are served here, so points are only
// what addPoints/subPoints make them (from 0); each change is told to the listener.
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {
    private static int points;
    private static PointsChangeListener listener;

    public static void setPointsChangeListener(PointsChangeListener l) {
        listener = l;
    }

    public static int getPoints(Context context) {
        return points;
    }

    public static boolean addPoints(Context context, int n) {
        return changePoints(points + n);
    }

    public static boolean subPoints(Context context, int n) {
        return n <= points && changePoints(points - n);
    }

    /**
     * Shows no offer wall here, unlike the real SDK.
     */
    public static void showOffers(Context context) {
    }

    private static boolean changePoints(int newPoints) {
        points = newPoints;
        if (listener != null) {
            listener.onPointsChanged(points);
        }
        return true;
    }
}
