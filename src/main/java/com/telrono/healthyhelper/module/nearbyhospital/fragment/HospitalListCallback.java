/*
 * Request callback for the hospital list fragment. On success it passes the response message to
 * the fragment's parser. On failure it shows the result's state in the load layout. Both paths
 * clear the fragment's loading flag and stop the list's load indicator.
 */
package com.telrono.healthyhelper.module.nearbyhospital.fragment;

import com.alrinor.library.util.Logger;
import com.telrono.healthyhelper.module.nearbyhospital.model.HttpResult;
import com.telrono.healthyhelper.module.nearbyhospital.request.NoOpRequestCallback;

class HospitalListCallback extends NoOpRequestCallback
{
    final HospitalListFragment fragment;

    HospitalListCallback(HospitalListFragment hospitallistfragment)
    {
        super();
        fragment = hospitallistfragment;
    }

    public void onLoadFailed(HttpResult httpresult)
    {
        fragment.loadLayout.showState(httpresult.getState(), httpresult.getData(), fragment.hidden);
        fragment.loading = false;
        fragment.listView.stopLoad();
    }

    public void onLoadSuccess(HttpResult httpresult)
    {
        // The base no-op handling runs before parsing.
        super.onLoadSuccess(httpresult);
        Logger.log((new StringBuilder("onUrlHttpSuccessed: ")).append(System.currentTimeMillis()).toString());
        String s = httpresult.getMessage();
        fragment.parseResponse(s);
        fragment.loading = false;
        fragment.listView.stopLoad();
    }
}
