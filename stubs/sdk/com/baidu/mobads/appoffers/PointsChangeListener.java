// Stand-in for the Baidu offer-wall points callback (com.baidu.mobads.appoffers.PointsChangeListener).
package com.baidu.mobads.appoffers;

public interface PointsChangeListener {
    void onPointsChanged(int points);
}
