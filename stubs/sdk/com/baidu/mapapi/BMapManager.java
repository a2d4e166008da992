// Stand-in for the Baidu map SDK v2 engine (com.baidu.mapapi.BMapManager): init checks the key (given, or the manifest's
// com.baidu.lbsapi.API_KEY meta-data) and answers the permission state on the main thread: 0 with a key, 300 without.
package com.baidu.mapapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        String key = null;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            key = meta == null ? null : meta.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // no key
        }
        return init(key, listener);
    }

    public boolean init(String key, final MKGeneralListener listener) {
        final int state = key == null || key.length() == 0 ? 300 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onGetPermissionState(state);
            }
        });
        return true;
    }

    public void destroy() {
    }
}
