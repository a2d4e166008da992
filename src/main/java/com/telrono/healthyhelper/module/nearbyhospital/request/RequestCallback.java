/*
 * Hooks for a request's life: a start before the background call, then success or failure with the
 * HttpResult.
 */
package com.telrono.healthyhelper.module.nearbyhospital.request;

import com.telrono.healthyhelper.module.nearbyhospital.model.HttpResult;

/**
 * Desc  请求回调。
 *
 */
public interface RequestCallback {

    void onLoadStart();

    void onLoadSuccess(HttpResult result);

    void onLoadFailed(HttpResult result);
}
