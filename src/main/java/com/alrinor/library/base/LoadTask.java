/*
 * Runnable that runs a Loader off the main thread and posts the outcome as a Result to
 * NetApplication's handler.
 */
package com.alrinor.library.base;

import android.os.Message;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Loader;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;

// 数据加载线程
class LoadTask implements Runnable {

    private final Loader loader;
    private final Result request;
    final NetApplication owner;

    LoadTask(NetApplication owner, Loader loader, Result request) {
        this.owner = owner;
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        // If load throws, the thread ends before any message is sent, so no callback ever fires
        // for this request.
        String response = this.loader.load();
        // When StringUtils.isEmpty reports the text empty, the request becomes LOAD_FAIL.
        // Otherwise the text goes into the message field with SUCCESS.
        if(StringUtils.isEmpty(response)) {
            this.request.setState(LoadState.LOAD_FAIL);
        } else {
            this.request.setState(LoadState.SUCCESS);
            this.request.setMessage(response);
        }
        Message message = this.owner.handler.obtainMessage();
        message.setData(this.request.toBundle());
        this.owner.handler.sendMessage(message);
    }
}
