/*
 * Implements every RequestCallback hook as an empty method, so a subclass overrides only the hooks
 * it needs. RequestManager.request takes this type.
 */
package com.telrono.healthyhelper.module.nearbyhospital.request;

import com.telrono.healthyhelper.module.nearbyhospital.model.HttpResult;

/**
 * Desc  请求回调空事件。
 */
public class NoOpRequestCallback implements RequestCallback {
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadSuccess(HttpResult result) {
    }

    @Override
    public void onLoadFailed(HttpResult result) {
    }
}
