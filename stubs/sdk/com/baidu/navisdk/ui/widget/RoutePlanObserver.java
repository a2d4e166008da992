// Stand-in for the Baidu navigation SDK route-plan observer (com.baidu.navisdk.ui.widget.RoutePlanObserver); nothing offline to download here.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {
    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }

    public RoutePlanObserver(Activity activity, IJumpToDownloadListener listener) {
    }
}
