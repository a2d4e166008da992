/*
 * When the user confirms a dialog, opens LoginActivity from the comment screen with request code
 * 120, so the comment screen's onActivityResult can match the returning result by that code.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.content.Intent;

import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.widgets.OnConfirmListener;

class CommentLoginAction implements OnConfirmListener {

    final CommentActivity activity;

    CommentLoginAction(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(loginIntent, 120);
    }

}
