/*
 * Runnable that starts the navigation engine for the host activity, using its SD card path and its
 * engine-init and auth listeners.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import com.baidu.navisdk.BaiduNaviManager;

class NaviEngineStarter
    implements Runnable
{
    final BaseMapActivity host;

    NaviEngineStarter(BaseMapActivity baidumapactivity)
    {
        super();
        host = baidumapactivity;
    }

    public void run()
    {
        BaiduNaviManager.getInstance().initEngine(host, host.getSdCardPath(), host.naviInitListener, host.authListener);
    }
}
