/*
 * Navigator listener for the route guide screen. It dismisses the SDK's wait dialog once
 * navigation starts and closes the activity on page-jump codes 1 and 2. Location, sensor, NMEA,
 * view-mode and yaw callbacks are all ignored.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class RouteGuideListener
    implements IBNavigatorListener
{
    final RouteGuideActivity activity;

    RouteGuideListener(RouteGuideActivity routeguideactivity)
    {
        super();
        activity = routeguideactivity;
    }

    public void notifyGPSStatusData(int i)
    {
    }

    public void notifyLoacteData(LocData locdata)
    {
    }

    public void notifyNmeaData(String s)
    {
    }

    public void notifySensorData(SensorData sensordata)
    {
    }

    public void notifyStartNav()
    {
        // Navigation has begun, so the progress dialog shown while waiting is no longer needed.
        BaiduNaviManager.getInstance().dismissWaitProgressDialog();
    }

    public void notifyViewModeChanged(int i)
    {
    }

    /**
     * Codes 1 and 2 both finish the activity; any other code is ignored.
     */
    public void onPageJump(int i, Object obj)
    {
        if (1 == i)
        {
            activity.finish();
        } else
        if (2 == i)
        {
            activity.finish();
            return;
        }
    }

    public void onYawingRequestStart()
    {
    }

    public void onYawingRequestSuccess()
    {
    }
}
