/*
 * Writes false under sp_net_refresh_newbie_guide through PreferenceHelper. It then hides the
 * panel's tip with INVISIBLE, which keeps its layout space.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.util.common.PreferenceHelper;

/**
 * 关闭"路线刷新"新手引导，不再显示
 */
class NetRefreshGuideListener implements View.OnClickListener {

    final RouteGuideButtonPanel subview;
    private final PreferenceHelper prefHelper;

    NetRefreshGuideListener(RouteGuideButtonPanel subview, PreferenceHelper prefHelper) {
        this.subview = subview;
        this.prefHelper = prefHelper;
    }

    @Override
    public void onClick(View view) {
        prefHelper.putBoolean("sp_net_refresh_newbie_guide", false);
        subview.netRefreshTip.setVisibility(View.INVISIBLE);
    }
}
