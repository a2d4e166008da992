/*
 * Base Fragment with the same request-and-callback wiring as BaseActivity, plus a way to run a
 * custom Loader on a background thread. Results reach onResult through the fragment's own
 * CallbackHolder, which onCreate creates and onDestroy releases. Answers to requests still running
 * when the fragment is destroyed are therefore dropped.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.Loader;
import com.alrinor.library.net.Result;
import com.alrinor.library.net.ResultCallback;
import com.alrinor.library.util.Logger;

import java.util.HashMap;

// 带回调函数的Fragment基类
public abstract class BaseFragment extends Fragment implements ResultCallback {

    protected CallbackHolder callbackHolder;

    public BaseFragment() {
    }

    /**
     * The tag comes back in the Result so onResult can tell which load finished. getActivity must
     * be non-null, so call this only while the fragment is attached.
     */
    public void request(Loader loader, int tag) {
        Result request = new Result();
        request.setTag(tag);
        request.setCallback(this.callbackHolder);
        NetApplication app = (NetApplication)(this.getActivity().getApplication());
        app.runLoader(loader, request);
    }

    public void request(HashMap params) { this.request(params, 0); }

    public void request(HashMap params, int tag) {
        Result request = new Result();
        request.setTag(tag);
        request.setCallback(this.callbackHolder);
        NetApplication app = (NetApplication)(this.getActivity().getApplication());
        app.request(params, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.callbackHolder = new CallbackHolder();
        this.callbackHolder.setCallback(this);
    }

    @Override
    public void onDestroy() {
        if(this.callbackHolder != null) {
            this.callbackHolder.release();
            this.callbackHolder = null;
        }
        Logger.log("fragment destroyed");
        super.onDestroy();
    }
}
