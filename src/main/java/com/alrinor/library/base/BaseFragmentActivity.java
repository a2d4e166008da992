/*
 * Base FragmentActivity that runs custom Loader jobs through NetApplication and receives their
 * results in onResult. Its CallbackHolder lives from onCreate to onDestroy, and results that
 * finish afterwards are dropped.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.Loader;
import com.alrinor.library.net.Result;
import com.alrinor.library.net.ResultCallback;
import com.alrinor.library.util.Logger;

public abstract class BaseFragmentActivity extends FragmentActivity implements ResultCallback {

    protected CallbackHolder callbackHolder;

    public BaseFragmentActivity() {
    }

    public void request(Loader loader, int tag) {
        Result request = new Result();
        request.setTag(tag);
        request.setCallback(this.callbackHolder);
        NetApplication app = (NetApplication)(this.getApplication());
        // The loader runs on a new thread. Its Result carries this activity's holder back to the
        // main thread, where NetApplication dispatches it.
        app.runLoader(loader, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.callbackHolder = new CallbackHolder();
        this.callbackHolder.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        if(null != this.callbackHolder) {
            this.callbackHolder.release();
            this.callbackHolder = null;
        }
        Logger.log("activity destroyed");
        super.onDestroy();
    }

}
