/*
 * Route-plan callback for jumping to offline data download; it keeps the route guide activity but
 * ignores the event.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

class JumpToDownloadListener
    implements com.baidu.navisdk.ui.widget.RoutePlanObserver.IJumpToDownloadListener
{
    final RouteGuideActivity activity;

    JumpToDownloadListener(RouteGuideActivity routeguideactivity)
    {
        super();
        activity = routeguideactivity;
    }

    public void onJumpToDownloadOfflineData()
    {
    }
}
