/*
 * Application subclass that owns the shared result handler and starts every network or loader
 * request. Requests run on background threads that post each finished Result to handler.
 * ResultHandler then calls dispatchResult on the main thread, which passes the Result to the
 * caller's CallbackHolder unless that holder has been released.
 */
package com.alrinor.library.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;

import com.alrinor.library.net.ApiRequest;
import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.Loader;
import com.alrinor.library.net.Result;

import java.util.HashMap;

// 增加网络请求的Application，所有应用须继承自此Application
public class NetApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static NetApplication instance = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new ResultHandler(this);

    public static NetApplication getInstance() {
        return instance;
    }

    public NetApplication() {
    }

    void dispatchResult(Result result) {
        CallbackHolder callback = result.getCallback();
        // Clearing the link before dispatch means the delivered Result no longer references the
        // holder.
        result.setCallback(null);
        if(null != callback && false == callback.isReleased()) {
            callback.dispatch(result);
        }
    }

    public void runLoader(Loader loader, Result request) {
        new Thread(new LoadTask(this, loader, request)).start();
    }

    public void request(HashMap params, Result request) {
        ApiRequest requestTask = new ApiRequest(this, params, request);
        requestTask.execute(this.handler);
    }

    public void request(HashMap params, HashMap files, Result request) {
        ApiRequest requestTask = new ApiRequest(this, params, files, request);
        requestTask.executeWithFiles(this.handler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
