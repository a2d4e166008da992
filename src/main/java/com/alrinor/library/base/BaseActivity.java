/*
 * Base Activity that sends API requests through NetApplication and receives their results in
 * onResult. onCreate builds a CallbackHolder that points at this activity. Each request stamps a
 * new Result with a tag and that holder. onDestroy releases the holder, so results that arrive
 * later are dropped rather than delivered to a destroyed activity.
 */
package com.alrinor.library.base;

import android.app.Activity;
import android.os.Bundle;

import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.Result;
import com.alrinor.library.net.ResultCallback;
import com.alrinor.library.util.Logger;

import java.util.HashMap;

// 带回调函数的Activity基类
public abstract class BaseActivity extends Activity implements ResultCallback {

    /**
     * Null before onCreate and after onDestroy. A request sent while it is null gets a Result with
     * no holder, and its answer is discarded.
     */
    protected CallbackHolder callbackHolder;

    public BaseActivity() {
    }

    public void request(HashMap params) { this.request(params, 0); }

    public void request(HashMap params, int tag) {
        Result request = new Result();
        request.setTag(tag);
        request.setCallback(this.callbackHolder);
        // Throws ClassCastException unless the application class extends NetApplication.
        NetApplication app = (NetApplication)this.getApplication();
        app.request(params, request);
    }

    public void request(HashMap params, HashMap files) { this.request(params, files, 0); }

    public void request(HashMap params, HashMap files, int tag) {
        Result request = new Result();
        request.setTag(tag);
        request.setCallback(this.callbackHolder);
        NetApplication app = (NetApplication)this.getApplication();
        app.request(params, files, request);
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
