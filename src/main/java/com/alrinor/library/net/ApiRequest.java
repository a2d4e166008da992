/*
 * Starts one API request for a prepared Result. When no network is reported, it marks the Result
 * UNCONNECT, puts the load_unnet text in its data and posts it to the handler at once. Otherwise
 * it hands the Result to a new RequestThread and drops its own reference.
 */
package com.alrinor.library.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R;
import com.alrinor.library.util.NetworkUtil;

import java.util.HashMap;

// api请求异步任务
public class ApiRequest {
    private Context context;
    private HashMap params;
    private HashMap files;
    private Result request;

    public ApiRequest(Context context, HashMap params, Result request) {
        this.context = context;
        this.params = params;
        this.request = request;
    }

    public ApiRequest(Context context, HashMap params, HashMap files, Result request) {
        this.context = context;
        this.params = params;
        this.files = files;
        this.request = request;
    }

    public void execute(Handler handler) {
        if (!NetworkUtil.isConnected(context)) {
            this.request.setState(LoadState.UNCONNECT);
            this.request.setData(context.getString(R.string.load_unnet));
            Message message = handler.obtainMessage();
            message.setData(request.toBundle());
            // Posting instead of calling back directly means the answer still arrives later on the
            // handler's thread, just as with a real request.
            handler.sendMessage(message);
        } else {
            new RequestThread(handler, context, params, request).start();
            request = null;
        }
    }

    public void executeWithFiles(Handler handler) {
        if (!NetworkUtil.isConnected(context)) {
            this.request.setState(LoadState.UNCONNECT);
            this.request.setData(context.getString(R.string.load_unnet));
            Message message = handler.obtainMessage();
            message.setData(request.toBundle());
            handler.sendMessage(message);
        } else {
            // A null or empty files map makes RequestThread fall back to a plain form post.
            new RequestThread(handler, context, params, files, request).start();
            request = null;
        }
    }
}
