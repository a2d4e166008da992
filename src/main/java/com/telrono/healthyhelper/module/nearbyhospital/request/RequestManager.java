/*
 * Appends a parameter map to a URL as a query string and runs it on a RequestTask. The caller's
 * callback goes into a shared field that the task reads when it starts and when it finishes.
 * cancel and resume toggle a flag that stops results from being delivered.
 */
package com.telrono.healthyhelper.module.nearbyhospital.request;

import com.telrono.healthyhelper.module.nearbyhospital.model.HttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc  请求管理器。
 */
public class RequestManager {

    public static RequestManager instance;
    public RequestCallback callback;


    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    /**
     * Read by RequestTask when a result arrives. While it is true, the success and failure
     * callbacks are skipped, but onLoadStart still fires.
     */
    boolean cancelled = false;


    /**
     * Desc  请求。
     */
    public void request(String url, int tag, HashMap<String, String> params,
                        NoOpRequestCallback callback) {

        // Replaces any earlier callback, so a still-running earlier task delivers its result to
        // this newest one.
        this.callback = callback;

        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the trailing "&". With an empty map it drops the "?" instead, leaving the bare
        // url.
        builder.deleteCharAt(builder.length() - 1);

        String temp = builder.toString();

        HttpResult result = new HttpResult();
        result.setBody(temp);
        result.setTag(tag);

        new RequestTask(this).execute(result);
    }

    public void request(String url, HashMap<String, String> params, NoOpRequestCallback callback) {

        this.request(url, -1, params, callback);
    }

    public void resume() {
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }

}
