/*
 * Handles the share codes sent by ShareActionListener on the looper this Handler was bound to when
 * it was built. Every message first hides the share dialog if there is one; then 1 shows a success
 * toast, -1 a failure toast, and any other code, such as cancel's 0, shows nothing.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.widgets.ToastHelper;

class ShareResultHandler extends Handler {

    final HealthyMsgDetailActivity activity;

    ShareResultHandler(HealthyMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.shareDialog != null) {
            activity.shareDialog.hide();
        }
        switch (msg.what) {
            case 1:
                ToastHelper.show("分享成功");
                break;
            case -1:
                ToastHelper.show("分享失败");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
