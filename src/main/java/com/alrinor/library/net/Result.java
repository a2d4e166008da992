/*
 * Carries one request through its life. The caller's tag and CallbackHolder go in first, and a
 * worker fills in state plus message or data. The whole object then travels to the main thread
 * inside a Bundle under KEY.
 */
package com.alrinor.library.net;

import android.os.Bundle;

import java.io.Serializable;

public class Result implements Serializable {

    public static String KEY = "rkhttpresultkey";

    private int tag;
    private LoadState state;
    /**
     * Cleared by NetApplication.dispatchResult before the Result is handed to onResult.
     */
    private CallbackHolder callback;
    /**
     * Holds the response body on success, while data holds the offline text.
     */
    private String message;
    private String data;
    private int count;

    public Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, this);
        return bundle;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
    public int getTag() {
        return this.tag;
    }
    public void setState(LoadState state) {
        this.state = state;
    }
    public LoadState getState() {
        return this.state;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return this.message;
    }
    public void setCallback(CallbackHolder callback) {
        this.callback = callback;
    }
    public CallbackHolder getCallback() {
        return this.callback;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getData() {
        return this.data;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
