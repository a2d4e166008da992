/*
 * Background thread that performs one API post and reports back. It builds the signed parameters
 * and posts them to the url_root address, with files when any are given. It then puts the outcome
 * into the Result and posts it to the handler.
 */
package com.alrinor.library.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R;
import com.alrinor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

// 请求线程
public class RequestThread extends Thread {
    private Handler handler;
    private Context context;
    private HashMap params;
    private Result request;
    private HashMap files;

    public RequestThread(Handler handler, Context context, HashMap params, Result request) {
        this.handler = handler;
        this.context = context;
        this.params = params;
        this.request = request;
    }

    public RequestThread(Handler handler, Context context, HashMap params, HashMap files, Result request) {
        this.handler = handler;
        this.context = context;
        this.params = params;
        this.files = files;
        this.request = request;
    }

    @Override
    public void run() {
        //表单参数
        ArrayList parameters = ApiParams.buildParams(params, context);
        String url = context.getString(R.string.url_root);
        String response = null;
        // Any exception, including timeouts, leaves response null, so the Result becomes LOAD_FAIL
        // instead of the thread dying.
        try {
            if (null != files && files.size() > 0) {
                response = HttpUtil.postWithFiles(url, parameters, files);
            } else {
                response = HttpUtil.post(url, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(response)) {
            this.request.setState(LoadState.LOAD_FAIL);
        } else {
            this.request.setState(LoadState.SUCCESS);
            // The body goes into the message field. In the shown code, data is set only for the
            // offline text in ApiRequest.
            this.request.setMessage(response);
        }
        Message message = this.handler.obtainMessage();
        message.setData(this.request.toBundle());
        this.handler.sendMessage(message);
        // The thread keeps no reference to the Result once it has been handed to the handler.
        this.request = null;
    }

}
