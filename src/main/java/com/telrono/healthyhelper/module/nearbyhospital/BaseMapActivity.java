/*
 * Base for the map screens: it builds a navigation engine init listener and a map auth listener,
 * each bound to this activity, and runs a NaviEngineStarter two seconds after onCreate.
 * getSdCardPath returns the external storage path, or null when storage is not mounted.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.telrono.healthyhelper.base.SwipeActivity;

public abstract class BaseMapActivity extends SwipeActivity {

    protected boolean initialized = false;

    BNaviEngineManager.NaviEngineInitListener naviInitListener = new EngineInitListener(this);

    LBSAuthManagerListener authListener = new AuthResultListener(this);

    String getSdCardPath() {
        String sdcardPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's looper, which here is the UI thread in
            // onCreate; the try covers only the posting, not the starter's later run.
            handler.postDelayed(new NaviEngineStarter(this), 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
