/*
 * Runs one request off the main thread. onPreExecute fires onLoadStart. doInBackground posts the
 * URL kept in the HttpResult body and stores the raw reply as its message. onPostExecute then
 * reports to the manager's current callback. A non-empty reply is parsed as JSON and reported as
 * success; an empty one is marked failed and reported as failure.
 */
package com.telrono.healthyhelper.module.nearbyhospital.request;

import android.os.AsyncTask;

import com.alrinor.library.net.HttpUtil;
import com.alrinor.library.net.LoadState;
import com.alrinor.library.util.Logger;
import com.alrinor.library.util.StringUtils;
import com.telrono.healthyhelper.module.nearbyhospital.model.HttpResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc  请求任务。
 */
public class RequestTask extends AsyncTask<HttpResult, Void, HttpResult> {
    final RequestManager manager;

    public RequestTask(RequestManager owner) {
        manager = owner;
    }

    /**
     * Desc  解析请求结果。
     */
    private HttpResult parseResponse(HttpResult result) {
        // The keys status, total, contents and size are copied into the result in that order. On a
        // JSON error the stack trace is printed and the result keeps only the fields set before
        // the failing key.
        String response = result.getMessage();
        try {
            JSONObject object = new JSONObject(response);
            result.setStatusCode(object.getInt("status"));
            result.setStatus(object.getInt("total"));
            result.setMessage2(object.getString("contents"));
            result.setErrorCode(object.getInt("size"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected HttpResult loadInBackground(HttpResult... params) {
        HttpResult result = params[0];
        try {
            Logger.log("NearbyHospital_onLoadPre: " + System.currentTimeMillis());
            // The whole URL, query included, is the post target, with an empty parameter list. On
            // any exception setMessage is skipped, so the reply is treated as failed if the
            // message is empty.
            String response = HttpUtil.post(result.getBody(), new ArrayList());
            result.setMessage(response);
            Logger.log("NearbyHospital_onLoadOk : " + System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(HttpResult data) {
        super.onPostExecute(data);
        // Nothing is delivered after cancel(). The callback used here is whichever one the latest
        // request set.
        if (!manager.cancelled) {
            if (!StringUtils.isEmpty(data.getMessage())) {
                manager.callback.onLoadSuccess(parseResponse(data));
            } else {
                data.setState(LoadState.LOAD_FAIL);
                // A failed load carries LOAD_FAIL and a fixed user-facing network message as its
                // data.
                data.setData("网络不给力");
                manager.callback.onLoadFailed(data);
            }
        }
    }


    @Override
    protected HttpResult doInBackground(HttpResult... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        deliverResult(result);
    }

    protected void onPreExecute() {
        if (manager.callback != null) {
            manager.callback.onLoadStart();
        }

        super.onPreExecute();
    }
}
