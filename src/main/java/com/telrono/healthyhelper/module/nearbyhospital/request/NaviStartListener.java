/*
 * Listener handed to the navigator launch by HospitalMarkerView. When navigation starts, it opens
 * RouteGuideActivity through the owner's context and passes along the navigator's bundle as
 * extras; the downloader callback does nothing.
 */
package com.telrono.healthyhelper.module.nearbyhospital.request;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;
import com.telrono.healthyhelper.module.nearbyhospital.RouteGuideActivity;

/**
 * Desc  开始导航监听器。
 */
class NaviStartListener implements BaiduNaviManager.OnStartNavigationListener {


    final HospitalMarkerView owner;

    NaviStartListener(HospitalMarkerView owner) {
        this.owner = owner;
    }

    public void onJumpToNavigator(Bundle bundle) {
        Intent intent = new Intent(owner.context, RouteGuideActivity.class);
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }

    public void onJumpToDownloader() {

    }
}
