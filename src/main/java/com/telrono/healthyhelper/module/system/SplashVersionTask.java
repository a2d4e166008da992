/*
 * AsyncTask whose background step calls SplashActivity.startUpdateService to launch the
 * version-check service. It returns nothing and has no completion step.
 */
package com.telrono.healthyhelper.module.system;

import android.os.AsyncTask;

/**
 * Desc  检查版本任务类。
 */
class SplashVersionTask extends AsyncTask<Void, Void, Void> {
    final SplashActivity activity;

    SplashVersionTask(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        activity.startUpdateService();
        return null;
    }

}
