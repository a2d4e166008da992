/*
 * Handler that takes the Result stored under Result.KEY in each message's Bundle and passes it to
 * NetApplication.dispatchResult on the handler's thread. It expects every message to carry one.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.net.Result;

class ResultHandler extends Handler {
    final NetApplication owner;

    ResultHandler(NetApplication owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        Result request = (Result)data.getSerializable(Result.KEY);
        this.owner.dispatchResult(request);
	}
}
