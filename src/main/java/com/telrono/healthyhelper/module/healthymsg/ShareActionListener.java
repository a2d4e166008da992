/*
 * Turns share SDK callbacks into codes on the detail activity's handler: 0 for cancel, 1 for
 * completion and -1 for error. Completion is reported only for the Sina Weibo platform, so a
 * completed share on any other platform sends no message, shows no toast and leaves the share
 * dialog open.
 */
package com.telrono.healthyhelper.module.healthymsg;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alrinor.library.util.Logger;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {

    final HealthyMsgDetailActivity activity;

    ShareActionListener(HealthyMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> arg) {
        if (plat.getName().equals(SinaWeibo.NAME)) {
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        t.printStackTrace();
        activity.handler.sendEmptyMessage(-1);
        Logger.log("action:" + action);
    }

}
